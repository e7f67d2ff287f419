/*
 * Template for screens. onCreate registers the screen, then calls the initView and initData hooks
 * in that order, and onResume calls toResume. Subclasses override only the hooks they need. The
 * empty onClick lets any subclass serve as a click listener.
 */
package com.mobile.vehicle.cleaning.parent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Parent of most screens: registers with MVApplication, hides the title bar, then calls initView
 * and initData on create and toResume on resume.
 */
public class MVCBaseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MVApplication.getInstance().addActivity(this);
		// requestWindowFeature must run before any content is set, which is why initView, where
		// content may be set, runs after it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		toResume();
	}

	public void initView() {
	}

	public void initData() {
	}

	public void toResume() {
	}

	@Override
	public void onClick(View v) {
	}

	// 页面跳转并结束本页面
	protected void jumpToOtherActivityAndFinish(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);
		finish();
	}
}
