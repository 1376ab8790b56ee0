/*
 * Builds the app's left sliding-menu panel: a header with the user's name and profile picture,
 * read from the default SharedPreferences, and a list of nine fixed rows whose positions match the
 * HOME through LOGS constants. A tap on any row first closes the sliding menu. It then opens that
 * row's screen unless the host activity already shows it. Favourites, My Recipe and Shopping List
 * open only when signed in; otherwise the sign-in dialog appears. The last row either logs out
 * after a confirmation or opens the sign-in screen. The host activity must be a
 * SlidingFragmentActivity, because each click casts getActivity() to it.
 */
package com.e.trendz.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.e.trendz.desi.appitites.ActivityMyUserProfile;
import com.e.trendz.desi.appitites.ActivityRecipeRoulet;
import com.e.trendz.desi.appitites.ActivityShoppingList;
import com.e.trendz.desi.appitites.ActivitySignIn;
import com.e.trendz.desi.appitites.CategoryListActivity;
import com.e.trendz.desi.appitites.DashBoardActivity;
import com.e.trendz.desi.appitites.DesiAppititesApplication;
import com.e.trendz.desi.appitites.GlosaryActivity;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.desi.appitites.RecipeOrSubCategoryListActivity;
import com.e.trendz.desi.appitites.TipsNTricksActivity;
import com.e.trendz.utils.DesiUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.squareup.picasso.Callback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FragmentLeftSideMenu extends Fragment {

	/**
	 * The last row's text is compared with this label to choose between the logout dialog and the
	 * sign-in screen.
	 */
	private static final String LOG_OUT = "Logout";
	/**
	 * These positions must follow the order of the menusList.add calls in InitUI, e.g. LOGS = 8 is
	 * the ninth row; reordering one without the other mismatches icons and navigation.
	 */
	private final int HOME = 0;
	private final int CATES = HOME + 1;
	private final int FAVS = CATES + 1;
	private final int ROULET = FAVS + 1;
	private final int SHOPPING_LIST = ROULET + 1;
	private final int MY_RECIPE = SHOPPING_LIST + 1;
	private final int TIPS = MY_RECIPE + 1;
	private final int GLOSSARY = TIPS + 1;
	private final int LOGS = GLOSSARY + 1;
	/**
	 * Assigned in InitUI and read again in the adapter's onClick, so each click reads the sign-in
	 * state as it is at that moment.
	 */
	private SharedPreferences mPreferences;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_left_side_menu, null);
		InitUI(view);
		// Tapping the panel background, outside the list rows and header views, toggles the
		// sliding menu.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SlidingMenu slidingMenu = ((SlidingFragmentActivity) getActivity())
						.getSlidingMenu();
				slidingMenu.toggle();
			}
		});
		return view;
	}

	/**
	 * Only a stored IS_SIGN_IN of "true", in any letter case, counts as signed in; a missing key
	 * yields "", which takes the signed-out branch.
	 */
	private void InitUI(View view) {
		final CircleImageView mCircularImageView = (CircleImageView) view.findViewById(R.id.menu_circular_imageview);
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		final TextView userNameTextView = (TextView) view.findViewById(R.id.user_name_textview);
		ArrayList<String> menusList = new ArrayList<String>();
		mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if(mPreferences.getString("IS_SIGN_IN", "").equalsIgnoreCase("true"))
		{
			String imageUrl = mPreferences.getString("USER_PROFILE_IMAGE_URL", "");
			String userName = mPreferences.getString("USER_PROFILE_NAME", "");
			userNameTextView.setText(userName);
			
			// An empty URL skips loading, so the image view keeps what the layout gives it; a
			// failed Picasso load swaps in the default user image.
			if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
				DesiAppititesApplication.mCacheManager
						.load(imageUrl)
						.fit()
						.placeholder(R.drawable.default_user_image_large)
						.into(mCircularImageView, new Callback() {
							@Override
							public void onError() {
								mCircularImageView.setImageResource(R.drawable.default_user_image_large);
							}

							@Override
							public void onSuccess() {
							}
						});
			} 
			
			mCircularImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The static isCurrentUser flag is set before every launch from the picture or
					// the name.
					ActivityMyUserProfile.isCurrentUser = true;
					getActivity().startActivity(new Intent(getActivity(), ActivityMyUserProfile.class));
				}
			});
			
			userNameTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityMyUserProfile.isCurrentUser = true;
					getActivity().startActivity(new Intent(getActivity(), ActivityMyUserProfile.class));					
				}
			});
		}
		else
		{
			// When signed out, the header shows the default image and no name, and tapping the
			// picture closes the menu and shows the sign-in dialog.
			mCircularImageView.setImageResource(R.drawable.default_user_image_large);
			
			mCircularImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SlidingMenu slidingMenu = ((SlidingFragmentActivity) getActivity()).getSlidingMenu();
					slidingMenu.toggle();
					DesiUtils.showSignInDialog(getActivity());
				}
			});
			
			userNameTextView.setText("");
		}
		
		menusList.add("Home");
		menusList.add("Categories");
		menusList.add("My Favourite");
		menusList.add("Recipe Roulette");
		menusList.add("Shopping List");
		menusList.add("My Recipe");
		menusList.add("Tips n Tricks");
		menusList.add("Glossary");
		// The last row's label is chosen once, when this view is built.
		if(mPreferences.getString("IS_SIGN_IN", "").equalsIgnoreCase("true"))
			menusList.add(LOG_OUT);
		else
			menusList.add("Log In");
		MenuListViewAdapter adapter = new MenuListViewAdapter(getActivity(), menusList);
		listView.setAdapter(adapter);
	}

	/**
	 * Serves as the list's adapter and also as the click listener of every row; each row carries
	 * its position as a tag so onClick knows which row it was.
	 */
	private class MenuListViewAdapter extends BaseAdapter implements
			View.OnClickListener {

		private FragmentActivity mContext;
		private ArrayList<String> mList;
		private LayoutInflater mInflater;

		public MenuListViewAdapter(FragmentActivity activity,
				ArrayList<String> menusList) {
			mContext = activity;
			mList = menusList;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row has id 0; rows are told apart by the position tag set in getView.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the tag and listener are set again on every call, so that a
			// reused row reports its new position.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.inflate_left_menu,
						null);
			}
			ImageView categoryIconImageView = (ImageView) convertView.findViewById(R.id.frag_left_menu_cate_icon);
			TextView categoryTextView = (TextView) convertView.findViewById(R.id.frag_left_menu_cate_title_text_view);
			categoryIconImageView.setTag(Integer.valueOf(position));
			setImageView(categoryIconImageView);
			categoryTextView.setText(mList.get(position));

			convertView.setTag(Integer.valueOf(position));
			convertView.setOnClickListener(this);

			return convertView;
		}

		private void setImageView(ImageView categoryIconImageView) {
			// The icon follows the position tag; MY_RECIPE and TIPS share one drawable, and a
			// position outside 0 to 8 leaves whatever icon the recycled view had.
			int position = (Integer) categoryIconImageView.getTag();

			switch (position) {
			case HOME:
				categoryIconImageView
						.setImageResource(R.drawable.fragment_left_home);
				break;
			case CATES:
				categoryIconImageView
						.setImageResource(R.drawable.fragment_left_category);
				break;
			case FAVS:
				categoryIconImageView
						.setImageResource(R.drawable.fragment_left_favourates);
				break;
			case ROULET:
				categoryIconImageView
						.setImageResource(R.drawable.fragment_left_roulet);
				break;
			case SHOPPING_LIST:
				categoryIconImageView
						.setImageResource(R.drawable.fragment_left_shopping_list);
				break;
			case MY_RECIPE:
				categoryIconImageView
						.setImageResource(R.drawable.fragment_left_my_recipe_tips_tricks);
				break;
			case TIPS:
				categoryIconImageView
				.setImageResource(R.drawable.fragment_left_my_recipe_tips_tricks);
				break;
			case GLOSSARY:
				categoryIconImageView
						.setImageResource(R.drawable.fragment_left_glossary);
				break;

			case LOGS:
				categoryIconImageView
						.setImageResource(R.drawable.fragment_left_log_out);
				break;

			default:
				break;
			}
		}

		@Override
		public void onClick(View v) {
			// mClass stays null when the row's screen is already showing, when sign-in is required
			// but absent, or for LOGS; the null case is handled after the switch.
			int position = (Integer) v.getTag();

			Class<?> mClass = null;
			SlidingMenu slidingMenu = ((SlidingFragmentActivity) getActivity())
					.getSlidingMenu();
			slidingMenu.toggle();
			
			String isSingIN = mPreferences.getString("IS_SIGN_IN", "");
			boolean isSignIn;
			if(isSingIN.equalsIgnoreCase("true"))
				isSignIn = true;
			else
				isSignIn = false;
			
			Log.e("signin", isSingIN+"/"+isSignIn);
			
			switch (position) {
			case HOME:
				// The target is set only when the host isn't already this screen, so reopening the
				// current screen does nothing.
				if (!(getActivity() instanceof DashBoardActivity)) {
					mClass = DashBoardActivity.class;
				}
				break;

			case CATES:
				if (!(getActivity() instanceof CategoryListActivity)) {
					mClass = CategoryListActivity.class;
				}
				break;

			case FAVS:
				// FAVS and MY_RECIPE open the same activity and are told apart by the extra added
				// below. Each row navigates unless that activity already shows its own list.
				if (!(getActivity() instanceof RecipeOrSubCategoryListActivity)
						|| !"Favourite".equals(getActivity().getIntent().getStringExtra("favourate"))) {
					// When signed out, mClass stays null, and the else branch below shows the
					// sign-in dialog.
					if (isSignIn) {
						mClass = RecipeOrSubCategoryListActivity.class;
					}				
				}
				break;

			case ROULET:
				if (!(getActivity() instanceof ActivityRecipeRoulet)) {
					mClass = ActivityRecipeRoulet.class;
				}
				break;

			case MY_RECIPE:
				// My Recipe uses the same activity as Favourites and is recognised by the presence
				// of the "MyRecipe" extra.
				if (!(getActivity() instanceof RecipeOrSubCategoryListActivity)
						|| !getActivity().getIntent().hasExtra("MyRecipe")) {
					if (isSignIn) {
						mClass = RecipeOrSubCategoryListActivity.class;
					}	
				}
				break;
			case SHOPPING_LIST:
				if (!(getActivity() instanceof ActivityShoppingList)) {
					if (isSignIn) {
						mClass = ActivityShoppingList.class;
					}
				}
				break;

			case GLOSSARY:
				if (!(getActivity() instanceof GlosaryActivity)) {
					mClass = GlosaryActivity.class;
				}
				break;

			case TIPS:
				if (!(getActivity() instanceof TipsNTricksActivity)) {
					mClass = TipsNTricksActivity.class;
				}
				break;

			default:
				break;
			}
			
			// FAVS and MY_RECIPE add the extras that mark which list to show; HOME and CATES use
			// FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is reused and the
			// activities above it are removed.
			if (mClass != null) {
				Intent i = new Intent(mContext, mClass);
				if (position == FAVS) {
					i.putExtra("favourate",
							"Favourite");
				}
				else if(position == HOME || position == CATES)
				{
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				else if(position == MY_RECIPE)
					i.putExtra("MyRecipe",
							"My Recipe");
				
				mContext.startActivity(i);
				
			} else {
				// The sign-in dialog shows for any non-LOGS row with a null target while signed
				// out: tapping Home from DashBoardActivity when signed out gives mClass null,
				// position 0, isSignIn false, so the dialog appears.
				if(position == LOGS)
				{
					// The choice follows the row's text as built in InitUI, not the isSignIn value
					// just read.
					if(mList.get(position).equalsIgnoreCase(LOG_OUT))
					{
						// The dialog can't be dismissed by Back or an outside tap; only OK runs
						// DesiUtils.logOutFromFacebook, while No just closes it.
						new AlertDialog.Builder(mContext)
				        .setTitle(getString(R.string.app_name))
				        .setMessage("Are you sure, you want to logout.")
				        .setIcon(R.drawable.golden_handi)
				        .setCancelable(false)
				        .setPositiveButton(mContext.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int whichButton) {
				                dialog.dismiss();
				                DesiUtils.logOutFromFacebook(mContext);	                
				            }
				            })
				        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) { 
				            	 dialog.dismiss();                    
				            }
				        })
				        .create()
				        .show();
					}
					else
					{
						// Opens the sign-in screen with FLAG_ACTIVITY_CLEAR_TOP and finishes the
						// current host activity.
						Intent intent = new Intent(mContext, ActivitySignIn.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);	
						mContext.finish();
					}		
				}
				else
				{
					if(!isSignIn)
						DesiUtils.showSignInDialog(getActivity());
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks this fragment as contributing to the options menu.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
