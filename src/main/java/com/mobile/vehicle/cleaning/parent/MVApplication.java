/*
 * Process-wide singleton. onCreate publishes the instance and initializes the ImageLoader
 * singleton, so getInstance returns null only before onCreate has run. Screens register through
 * addActivity, and resetToLoginActivity later finishes all of them at once. A single Gson instance
 * is handed to every caller.
 */
package com.mobile.vehicle.cleaning.parent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.mobile.vehicle.cleaning.activity.LoginActivity;
import com.mobile.vehicle.cleaning.util.UserLoginInfoShared;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: one Gson for all requests, the image loader set up once, and the list of open
 * screens that a session end closes.
 */
public class MVApplication extends Application {

	/**
	 * Set in onCreate; static so code without a Context can reach the application.
	 */
	private static MVApplication instance;

	private Gson gson = new Gson();

	/**
	 * Only ever added to and cleared, both on the main thread: addActivity from screen creation
	 * and the reset through its posted Runnable.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	public static MVApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public Gson getGson() {
		return gson;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Closes every registered screen, clears the stored cookie and opens the login screen. It may
	 * be called from a background thread, so the work is posted to the main thread.
	 */
	public void resetToLoginActivity() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The cookie is cleared before the login screen starts, so nothing after the reset
				// sends the old session.
				UserLoginInfoShared.setCookie(MVApplication.this, "");
				for (Activity activity : activities) {
					activity.finish();
				}
				activities.clear();
				Intent intent = new Intent(MVApplication.this, LoginActivity.class);
				// NEW_TASK is required to start a screen from the application context; CLEAR_TASK
				// removes any screen still left in the task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
	}
}
