/*
 * A form for entering an address and a car-position text, which it sends to the server as a save
 * request. initView inflates the layout and looks up the views. initData then wires the listeners
 * and pre-fills the fields from the "address", "no" and "carAddrId" intent extras, so initView
 * must run first. Tapping submit checks the input, then runs an AsyncTask that posts the request
 * as JSON. On a successful reply the screen reports 10002 to its caller and closes.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.CarAddrSaveRequest;
import com.mobile.vehicle.cleaning.json.CarAddrSaveResponse;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;

public class AddNewAddressActivity extends MVCBaseActivity{
	
	private LinearLayout layoutTitle;
	private TitleRelativeLayout titleView;
	private LinearLayout layoutTitleLeftView;
	
	private EditText editTextAddress;
	private EditText editTextCarPosition;
	private Button buttonAddNewAddress;
	/**
	 * -1 means no existing address id was passed in; any other value comes from the intent and is
	 * sent with the request.
	 */
	private int carAddrId = -1;

	@Override
	public void initView() {
		super.initView();
		this.setContentView(R.layout.activity_add_new_address);
		// initConponents dereferences every field set here, so these lookups must happen before
		// initData.
		this.getConpoents();
	}


	@Override
	public void initData() {
		super.initData();
		this.initConponents();
	}
	
	/**
	 * 得到组件
	 */
	private void getConpoents(){
		this.layoutTitle = (LinearLayout) this.findViewById(R.id.titleAddNewAddress);
		// The title view is looked up inside the included title layout; the other views are looked
		// up across the whole activity.
		this.titleView = (TitleRelativeLayout) layoutTitle.findViewById(R.id.titleView);
		this.layoutTitleLeftView = (LinearLayout) this.findViewById(R.id.layoutLeftLayout);
		this.editTextAddress = (EditText) this.findViewById(R.id.editTextAddress);
		this.editTextCarPosition = (EditText) this.findViewById(R.id.editTextCarPosition);
		this.buttonAddNewAddress = (Button) this.findViewById(R.id.buttonAddNewAddress);
	}
	
	/**
	 * 初始化组件
	 */
	private void initConponents(){
		this.titleView.setTitleTextContent(this.getResources().getString(R.string.add_new_address));
		// Both listeners go to onClick below, which branches on the clicked view's id.
		this.layoutTitleLeftView.setOnClickListener(this);
		this.buttonAddNewAddress.setOnClickListener(this);
		
		Intent intent = this.getIntent();
		this.editTextAddress.setText(intent.getStringExtra("address"));
		this.editTextCarPosition.setText(intent.getStringExtra("no"));
		// Without extras the fields stay empty and the id stays at the -1 default.
		carAddrId = intent.getIntExtra("carAddrId", -1);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layoutLeftLayout:
			this.finish();
			break;
		case R.id.buttonAddNewAddress:
			// The task only starts once canSend passes, and every valid tap starts a new task.
			if(this.canSend()){
				AddNewAddressTask anat = new AddNewAddressTask();
				anat.execute();
			}
			break;
		}
	}

	/**
	 * 添加新地址的异步任务
	 *
	 */
	private class AddNewAddressTask extends AsyncTask<Void, Void, String>{
		
		public AddNewAddressTask(){
			
		}
		
		@Override
		protected String doInBackground(Void... arg0) {
			CarAddrSaveRequest casr = new CarAddrSaveRequest();
			// The id is attached only when the screen was opened with one.
			if(AddNewAddressActivity.this.carAddrId != -1){
				casr.setCarAddrId(AddNewAddressActivity.this.carAddrId);
			}
			casr.setNo(AddNewAddressActivity.this.editTextCarPosition.getText().toString());
			casr.setAddress(AddNewAddressActivity.this.editTextAddress.getText().toString());
			// The request is serialized with the app's shared Gson and sent together with its
			// code(); the raw reply string goes to onPostExecute on the UI thread.
			return HttpRequest.httpLoginPost(MVApplication.getInstance().getGson().toJson(casr),casr.code());
		}
		
		@Override
		protected void onPostExecute(String result) {
			CarAddrSaveResponse casr = MVApplication.getInstance().getGson().fromJson(result, CarAddrSaveResponse.class);
			// If the reply parses to null or success is false, nothing is shown and the screen
			// stays open.
			if(casr != null && true == casr.getSuccess()){
				Toast.makeText(AddNewAddressActivity.this.getApplicationContext(), AddNewAddressActivity.this.getResources().getString(R.string.operation_success), Toast.LENGTH_SHORT).show();
				AddNewAddressActivity.this.setResult(10002);
				AddNewAddressActivity.this.finish();
			}
		}
		
	}
	
	private boolean canSend(){
		boolean canSend = true;
		// Only the address is required; the car position may be sent blank.
		if(this.editTextAddress.getText().length() == 0){
			this.showErrorToast(this.getResources().getString(R.string.addresss));canSend = false;
		}
		return canSend;
	}
	
	private void showErrorToast(String content){
		// The field name passed in comes first, followed by the "cannot be empty" text.
		Toast.makeText(this.getApplicationContext(), content+this.getResources().getString(R.string.cannot_enpty), Toast.LENGTH_LONG).show();
	}
}
