package com.zalnoren.utilities;

import android.content.Context;

import com.zalnoren.library.R;

/**
 * Settings of the organisation this build of the app belongs to.
 */
public class Config {

	public static String getApplicationId(Context context) {
		return context.getString(R.string.applicationId);
	}

	/**
	 * The store's product id of an event's upgrade, e.g. "com.zalnoren.library.upgrade.42".
	 */
	public static String getApplicationUpgradeId(int upgradeEventId, Context context) {
		return context.getPackageName() + ".upgrade." + upgradeEventId;
	}
}
