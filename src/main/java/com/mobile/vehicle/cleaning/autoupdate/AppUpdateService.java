/*
 * Returns a new AppUpdate bound to the given context on each call; no instance is cached or
 * shared.
 */
package com.mobile.vehicle.cleaning.autoupdate;

import android.content.Context;

/**
 * Hands out the version checker for a screen.
 */
public class AppUpdateService {

	public static AppUpdate getAppUpdate(Context context) {
		return new AppUpdate(context);
	}
}
