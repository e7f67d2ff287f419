/*
 * Checks in the background for a newer app release and, if there is one, offers its download in a
 * dialog. checkLatestVersion posts a VersionRequest off the UI thread and hands the raw answer to
 * the given SimpleJSONParser. It then compares the parsed version with the installed versionName
 * through VersionUtils, and only a result above zero opens showFoundVersionDialog. The stored
 * context serves the package lookup, inflation, the dialog and the view intent, so it must be one
 * that can show a dialog.
 */
package com.mobile.vehicle.cleaning.autoupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.autoupdate.internal.SimpleJSONParser;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.VersionRequest;
import com.mobile.vehicle.cleaning.json.VersionResponse;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.util.VersionUtils;

/**
 * Asks the backend for the latest version and, when it is newer than the installed one, offers
 * its download in the found-version dialog.
 */
public class AppUpdate {

	private Context context;

	public AppUpdate(Context context) {
		this.context = context;
	}

	/**
	 * The latest version comes from VersionRequest; updateUrl is not read.
	 */
	public void checkLatestVersion(String updateUrl, final SimpleJSONParser parser) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				VersionRequest vr = new VersionRequest();
				return HttpRequest.httpNotLoginPost(MVApplication.getInstance().getGson().toJson(vr), vr.code());
			}

			@Override
			protected void onPostExecute(String result) {
				// The parser returns null for an answer that is not a JSON object, which skips the
				// dialog.
				VersionResponse latest = parser.parse(result);
				if (latest != null && VersionUtils.compare(latest.getVersion(), installedVersion()) > 0) {
					showFoundVersionDialog(latest);
				}
			}
		}.execute();
	}

	private String installedVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// This null is passed on to VersionUtils.compare unchanged.
			return null;
		}
	}

	private void showFoundVersionDialog(final VersionResponse latest) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_found_version, null);
		((TextView) view.findViewById(R.id.title)).setText(
				context.getString(R.string.latest_version_title) + latest.getVersion());
		((TextView) view.findViewById(R.id.feature)).setText(latest.getNote());
		// The dialog is created before the listeners are set, so both buttons can dismiss it.
		final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
		view.findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dismisses first, then hands the download address to whichever app handles
				// ACTION_VIEW for it.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latest.getUrl())));
			}
		});
		view.findViewById(R.id.ignore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
