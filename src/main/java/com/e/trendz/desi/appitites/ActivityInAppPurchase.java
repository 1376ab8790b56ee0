/*
 * An activity with no layout or behavior of its own; onCreate only calls the superclass.
 */
package com.e.trendz.desi.appitites;

import android.app.Activity;
import android.os.Bundle;

public class ActivityInAppPurchase extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}
}
