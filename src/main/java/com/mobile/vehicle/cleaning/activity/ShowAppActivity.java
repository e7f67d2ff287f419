/*
 * Shows a titled screen with a back control and one button that opens an introduction video
 * outside the app. The views are looked up in initView and their listeners are attached in
 * initData, and onClick handles both taps.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;

public class ShowAppActivity extends MVCBaseActivity implements View.OnClickListener {
	//////////////////////////////////////组件////////////////////////////////////
	private LinearLayout layoutTitle;
	private LinearLayout layoutTitleLeftView;
	private TitleRelativeLayout titleView;
	private Button buttonGetVideo;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_show_app);
		getConpoents();
	}


	@Override
	public void initData() {
		super.initData();
		initConponents();
	}
	
	private void getConpoents() {
		layoutTitle = (LinearLayout) findViewById(R.id.titleShowApp);
		titleView = (TitleRelativeLayout) layoutTitle.findViewById(R.id.titleView);
		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);
		buttonGetVideo = (Button)findViewById(R.id.buttonGetVideo);
	}

	private void initConponents() {
	    titleView.setTitleTextContent(getResources().getString(R.string.shipinjieshao));
		layoutTitleLeftView.setOnClickListener(this);
		buttonGetVideo.setOnClickListener(this);	
	}
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
        case R.id.layoutLeftLayout:
            finish();
            break;
        case R.id.buttonGetVideo:
        	// Opens a fixed web address with ACTION_VIEW, so the system picks the app that shows
        	// it, usually a browser.
        	Uri uri = Uri.parse("http://v.youku.com/v_show/id_XODA1MDg4NjQ4.html");
        	Intent it = new Intent(Intent.ACTION_VIEW, uri);
        	startActivity(it);
        	break;
        default:
            break;
        }
	}
}
