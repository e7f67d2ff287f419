package com.mobile.vehicle.cleaning.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.LinearLayout;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;

public class WelcomeActivity extends MVCBaseActivity {
	private Handler handler = new Handler();
	private LinearLayout layoutWelcome;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_welcome);
		getConponents();

	}

	/**
	 * The background is set only after initView has found the layout.
	 */
	@Override
	public void initData() {
		initComponents();
		delayJump();

	}


	/**
	 * 组件获取
	 */
	private void getConponents() {
		 layoutWelcome=(LinearLayout)findViewById(R.id.layoutWelcome);
	}
	/**
	 * 组件初始化
	 */
	private void initComponents() {
	layoutWelcome.setBackgroundResource(R.drawable.pic_welcome);
	}

	/**
	 * After 2500 ms this opens the main menu and finishes. Because the welcome screen is finished,
	 * back does not return to it. Leaving the welcome screen before then cancels the jump.
	 */
	private void delayJump() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(WelcomeActivity.this,
						MainMenuActivity.class);
				startActivity(intent);
				// 结束退出本页面
				finish();
			}
		}, 2500);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


}
