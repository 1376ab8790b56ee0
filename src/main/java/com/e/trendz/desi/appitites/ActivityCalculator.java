/*
 * Converts a typed amount between cooking units. The main spinner picks a group (liquid, weight,
 * temperature or length) and loads that group's unit names into both the from and to spinners,
 * whose positions then index the group's factor array. Every spinner change clears both fields. A
 * conversion runs on each edit of the from field and on the calculate button, and it writes its
 * result into the to field. The factors are amounts per one of the group's first unit, so the
 * value is scaled back to that unit and then out to the target.
 */
package com.e.trendz.desi.appitites;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.e.trendz.adapter.AdapterCalculatorArray;
import com.e.trendz.fragment.FragmentLeftSideMenu;
import com.e.trendz.utils.DesiUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class ActivityCalculator extends SlidingFragmentActivity
{
	private FragmentManager mFragmentManager;

	private Spinner mainTypeSpinner;
	private Spinner fromTypeSpinner;
	private Spinner toTypeSpinner;

	private EditText fromEditText;
	private EditText toEditText;

	private TextView mCalculateButton;

	/**
	 * Positions here are the case numbers in both switch statements (0 liquid, 1 weight, 2
	 * temperature, 3 length), so reordering means changing all three together.
	 */
	private String[] mMainTypes = new String[] { "Liquid", "Weight", "Temperature", "Length" };

	private String[] mWeightTypes = new String[] { "Ounces", "Grams", "Milligrams", "Kilograms", "Pounds" };

	private String[] mLiquidTypes = new String[] { "Tablespoons", "Teaspoons", "Fluid Ounces", "Cups", "Pints", "Quarts", "Gallons",
			"Millilitres", "Litres" };

	private String[] mTempTypes = new String[] { "Celcius", "Fahrenheit" };
	private String[] mLenghtTypes = new String[] { "Inches", "Centimeters" };

	private String mSelectedArray[];

	/**
	 * Each factor lines up by index with mLiquidTypes. mFromItemId and mToItemId index both arrays,
	 * so they must keep the same length and order.
	 */
	private String mLiquidNumbers[] = new String[] { "1", "3", "0.625", "0.075", "0.03125", "0.015625", "0.00390625", "17.7582",
			"0.0177582" };

	/**
	 * Per ounce, by index with mWeightTypes; 28.3495 is grams per ounce.
	 */
	private String mWeightNumbers[] = new String[] { "1", "28.3495", "28349.5", "0.0283495", "0.0625" };

	/**
	 * Scale and offset per degree Celsius, by index with mTempTypes: Fahrenheit = Celsius × 1.8 + 32.
	 */
	private String mTempNumbers[] = new String[] { "1", "1.8" };
	/**
	 * The from-unit's offset is subtracted from the input, and the to-unit's offset is added to
	 * the result; 32 belongs to Fahrenheit.
	 */
	private String mTempOffsets[] = new String[] { "0", "32" };

	/**
	 * Per inch, by index with mLenghtTypes: 2.54 centimetres per inch.
	 */
	private String mLenghtNumbers[] = new String[] { "1", "2.54" };

	/**
	 * Set only by the to spinner; like mFromItemId, it starts at 0, the group's first unit.
	 */
	private int mToItemId;

	/**
	 * Index into the factor array of the current group. Only the from spinner sets it.
	 */
	private int mFromItemId;

	/**
	 * Holds the main spinner position, which picks the factor arrays that showConversion reads.
	 */
	private int mMainSelectedPosition;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DesiUtils.requestHideTitleBar(this);
		setContentView(R.layout.activity_calculator);
		initAppTheme();

		initActivityUI();
	}

	private void initActivityUI()
	{
		mainTypeSpinner = (Spinner) findViewById(R.id.main_type_selection);
		fromTypeSpinner = (Spinner) findViewById(R.id.for_convert_type_selection);
		toTypeSpinner = (Spinner) findViewById(R.id.to_convert_type_selection);
		fromEditText = (EditText) findViewById(R.id.for_convert_value_edittext);
		toEditText = (EditText) findViewById(R.id.to_convert_value_edittext);
		mCalculateButton = (TextView) findViewById(R.id.calculate);

		mCalculateButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String mFirstView = fromEditText.getText().toString();

				// Empty input, or a lone decimal point, shows a prompt instead of being parsed.
				if (!mFirstView.equalsIgnoreCase("") && !mFirstView.equals("."))
				{
					showConversion(mFirstView);
				}
				else
				{
					DesiUtils.showMsgDialog(ActivityCalculator.this, "", "Please write some value");
				}
			}
		});

		fromEditText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String mFirstView = s.toString();
				// Empty text is skipped. This keeps the clearing in refreshAllContent from parsing
				// an empty string; a lone decimal point, as typing ".5" starts, is skipped too.
				if (!mFirstView.equalsIgnoreCase("") && !mFirstView.equals("."))
				{
					showConversion(mFirstView);
				}

			}
		});

		// Only the main spinner gets an adapter here; the from and to spinners receive theirs when
		// the main spinner's selection fires.
		mainTypeSpinner.setAdapter(new AdapterCalculatorArray(this, R.layout.adapter_calculator_array, R.id.adapter_calculator_textView,
				mMainTypes));

		fromTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Clearing the fields on every unit change keeps a result from standing beside
				// units it was not computed for.
				mFromItemId = position;
				refreshAllContent();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}

		});

		toTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				mToItemId = position;
				refreshAllContent();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		mainTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				switch (position)
				{
				case 0:
					mSelectedArray = mLiquidTypes;
					break;
				case 1:
					mSelectedArray = mWeightTypes;
					break;
				case 2:
					mSelectedArray = mTempTypes;
					break;
				case 3:
					mSelectedArray = mLenghtTypes;
					break;
				}
				mMainSelectedPosition = position;

				// Both spinners share one unit list, so from and to can be the same unit; then the
				// factors and offsets cancel and the result equals the input.
				fromTypeSpinner.setAdapter(new AdapterCalculatorArray(ActivityCalculator.this, R.layout.adapter_calculator_array,
						R.id.adapter_calculator_textView, mSelectedArray));
				toTypeSpinner.setAdapter(new AdapterCalculatorArray(ActivityCalculator.this, R.layout.adapter_calculator_array,
						R.id.adapter_calculator_textView, mSelectedArray));
				refreshAllContent();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

	}

	private void refreshAllContent()
	{
		// Clearing fromEditText fires afterTextChanged with empty text, which the watcher skips.
		fromEditText.setText("");
		toEditText.setText("");
	}

	private void initAppTheme()
	{
		ImageView leftMenuIconImageView = (ImageView) findViewById(R.id.menu_icon);
		mFragmentManager = getSupportFragmentManager();

		setBehindContentView(R.layout.menu_frame);
		mFragmentManager.beginTransaction().replace(R.id.menu_frame, new FragmentLeftSideMenu()).commitAllowingStateLoss();
		getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_two);
		mFragmentManager.beginTransaction().replace(R.id.menu_frame_two, new FragmentLeftSideMenu()).commitAllowingStateLoss();

		getSlidingMenu().setSlidingEnabled(false);
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);

		// Back button here
		ImageView backButton = (ImageView) findViewById(R.id.back_icon);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();

			}
		});

		leftMenuIconImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getSlidingMenu().toggle();
			}
		});
	}

	/**
	 * Converts the typed value from the from-unit to the to-unit of the chosen group and shows it.
	 */
	private void showConversion(String mFirstView)
	{
		// Only empty text and a lone "." are screened out before this parse; Double.valueOf throws
		// NumberFormatException on other text it cannot read.
		double mFirstViewValue = Double.valueOf(mFirstView);
		double mToFactor = 0;
		// The value is taken back to the group's first unit by the from-unit's factor
		// (and offset, for temperatures), then on to the to-unit by its own.
		double mFromFactor = 1;
		double mOffset = 0;

		switch (mMainSelectedPosition)
		{
		case 0:
			mFromFactor = Double.valueOf(mLiquidNumbers[mFromItemId]);
			mToFactor = Double.valueOf(mLiquidNumbers[mToItemId]);
			break;
		case 1:
			mFromFactor = Double.valueOf(mWeightNumbers[mFromItemId]);
			mToFactor = Double.valueOf(mWeightNumbers[mToItemId]);
			break;
		case 2:
			// For example, 212 Fahrenheit: 212 − 32 = 180, then 180 / 1.8 = 100, then × 1 + 0
			// gives 100 Celsius; the reverse is (100 − 0) / 1 × 1.8 + 32 = 212.
			mFirstViewValue -= Double.valueOf(mTempOffsets[mFromItemId]);
			mFromFactor = Double.valueOf(mTempNumbers[mFromItemId]);
			mToFactor = Double.valueOf(mTempNumbers[mToItemId]);
			mOffset = Double.valueOf(mTempOffsets[mToItemId]);
			break;
		case 3:
			mFromFactor = Double.valueOf(mLenghtNumbers[mFromItemId]);
			mToFactor = Double.valueOf(mLenghtNumbers[mToItemId]);
			break;
		}
		// For liquids, 2 tablespoons to teaspoons gives 2 / 1 × 3 + 0 = 6; for length, 10
		// centimetres to inches gives 10 / 2.54 × 1 ≈ 3.937.
		double mMultiplyNumb = mFirstViewValue / mFromFactor * mToFactor + mOffset;
		// The to field has no text watcher, so writing the result here does not start another
		// conversion.
		toEditText.setText(String.valueOf(mMultiplyNumb));
	}
}
