/*
 * Shows the activity_user_protocol layout under a title bar set to the use_protocol string, and
 * the title's left area closes the screen.
 */
package com.mobile.vehicle.cleaning.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;

public class UserProtocolActivity extends MVCBaseActivity{
	private LinearLayout layoutTitle;
	private TitleRelativeLayout titleView;
	private LinearLayout layoutTitleLeftView;
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_user_protocol);
		getConpoents();
	}

	@Override
	public void initData() {
		super.initData();
		initConponents();
	}
	
	/**组件获取*/
	private void getConpoents() {
		layoutTitle = (LinearLayout) findViewById(R.id.titleUserProtocal);
		// The title view is searched inside the title layout rather than the whole window; its
		// text is set in initConponents, which runs from initData.
		titleView = (TitleRelativeLayout) layoutTitle
				.findViewById(R.id.titleView);
		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);
			}
	
	/**组件初始化*/
	private void initConponents() {
		titleView.setTitleTextContent(getResources().getString(R.string.use_protocol));
		layoutTitleLeftView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the left title area is handled; other clicks do nothing.
		case R.id.layoutLeftLayout:
			finish();
			break;

		default:
			break;
		}
	}
}
