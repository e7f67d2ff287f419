/*
 * Collects share fields into one Platform.ShareParams through setters. show then initializes the
 * share SDK, lists every platform it reports by name in a dialog, and shares those params to the
 * one picked. Each share gets a ShareResultListener that turns the SDK's complete, error and
 * cancel callbacks into toasts. The setters must run before the pick, since the params are read
 * only at share time.
 */
package com.mobile.vehicle.cleaning.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mobile.vehicle.cleaning.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * One-click share: collects the content, lists the share SDK's platforms and shares the content to
 * the one picked; the outcome is shown as a toast.
 */
public class OnekeyShare {

	/**
	 * One params object per instance. Setters fill it and the dialog click shares it, so a setter
	 * called while the dialog is open changes what is shared.
	 */
	private Platform.ShareParams shareParams = new Platform.ShareParams();

	/**
	 * Shares go through the platforms' own share calls, which need no SSO sign-in here.
	 */
	public void disableSSOWhenAuthorize() {
	}

	/**
	 * Shares report their outcome as a toast at once, so no notification is posted.
	 */
	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		shareParams.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParams.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		shareParams.setText(text);
	}

	public void setImagePath(String imagePath) {
		shareParams.setImagePath(imagePath);
	}

	public void setUrl(String url) {
		shareParams.setUrl(url);
	}

	public void setComment(String comment) {
		shareParams.setComment(comment);
	}

	public void setSite(String site) {
		shareParams.setSite(site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParams.setSiteUrl(siteUrl);
	}

	public void show(final Context context) {
		// Initialized on every show, before the platform list is read.
		ShareSDK.initSDK(context);
		final Platform[] platforms = ShareSDK.getPlatformList();
		// Names are built in the same order as platforms, so the dialog's which index picks the
		// matching Platform. With no platforms the dialog shows only its title and cancel button.
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].getName();
		}
		new AlertDialog.Builder(context).setTitle(context.getString(R.string.share_to))
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Platform platform = platforms[which];
						// A fresh listener per share carries the dialog's context, from which the
						// toast strings are read.
						platform.setPlatformActionListener(new ShareResultListener(context));
						platform.share(shareParams);
					}
				}).setNegativeButton(context.getString(R.string.cancel), null).show();
	}

	/**
	 * Shows the outcome on the main thread, whichever thread the SDK reports on.
	 */
	private static class ShareResultListener implements PlatformActionListener {
		private Context context;

		ShareResultListener(Context context) {
			this.context = context;
		}

		private void toast(final int resId) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// The toast is made with the application context, while the message string is
					// still read from the stored context.
					Toast.makeText(context.getApplicationContext(), context.getString(resId), Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			toast(R.string.share_completed);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			toast(R.string.share_failed);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			toast(R.string.share_canceled);
		}
	}
}
