/*
 * Loads one order by the "orderID" extra and fills the detail screen with its customer, phone,
 * car, address, notes, time and service lines. initConponents sets the title and the rate button
 * from the "type" extra, then starts GetOrderDetailTask. Its result also builds listFB, one
 * feedback entry per order line, which the rate button sends to FeedbackActivity and
 * onActivityResult replaces with the list that comes back.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.PorderInfoRequest;
import com.mobile.vehicle.cleaning.json.PorderInfoResponse;
import com.mobile.vehicle.cleaning.json.mian.PorderDetail;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.model.widget.elistview.ItemFeedback;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the details of one order. If the "type" extra is 0 or missing, the title reads as an
 * undone order and there is no rate button; type 1 shows a done order with rating.
 */
public class UnDoneOrderActivity extends MVCBaseActivity {
	private LinearLayout layoutTitle;
	private TitleRelativeLayout titleView;
	private LinearLayout layoutTitleLeftView;
	private TextView textViewUndoneUserName; 
	private TextView textViewUndoneUserPhone;
	private TextView textViewUndoneUncleanCar;
	private TextView textViewUndoneCarAddress;
	private TextView textViewUndoneServiceContent;
	private TextView textViewUndonenotices;
	private TextView textViewUndoneServiceTime;
	/**
	 * Feedback entries built from the order lines, sent to FeedbackActivity and swapped for the
	 * list it returns.
	 */
	private List<ItemFeedback> listFB;
	
	
	private  Button buttonUndoneRate;
	
	/**
	 * Created here so the rate button sends an empty list, not null, if it is tapped before the
	 * order arrives.
	 */
	public UnDoneOrderActivity(){
		listFB=new ArrayList<ItemFeedback>();	
	}

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_undone_order);
		getConpoents();
	}

	@Override
	public void initData() {
		super.initData();
		initConponents();
	}

	/**
	 * 组件获取
	 */
	private void getConpoents() {
		layoutTitle = (LinearLayout) findViewById(R.id.titleUndoneOrder);
		titleView = (TitleRelativeLayout) layoutTitle
				.findViewById(R.id.titleView);
		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);

		textViewUndoneUserName = (TextView) findViewById(R.id.textViewUndoneUserName); 
		textViewUndoneUserPhone = (TextView) findViewById(R.id.textViewUndoneUserPhone);
		textViewUndoneUncleanCar = (TextView) findViewById(R.id.textViewUndoneUncleanCar);
		textViewUndoneCarAddress = (TextView) findViewById(R.id.textViewUndoneCarAddress);
		textViewUndoneServiceContent = (TextView) findViewById(R.id.textViewUndoneServiceContent);
		textViewUndonenotices = (TextView) findViewById(R.id.textViewUndonenotices);
		textViewUndoneServiceTime = (TextView) findViewById(R.id.textViewUndoneServiceTime);
		buttonUndoneRate = (Button) findViewById(R.id.buttonUndoneRate);
	}

	/**
	 * 组件初始化
	 */
	private void initConponents() {
		
		layoutTitleLeftView.setOnClickListener(this);
		buttonUndoneRate.setOnClickListener(this);
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", 0);
		// Any type other than 0 counts as a done order and shows the rate button; a trial order in
		// the response still hides it.
		if (type == 0) {
			titleView.setTitleTextContent(getResources().getString(
					R.string.undone_order));
			buttonUndoneRate.setVisibility(View.GONE);
			
		} else {
			titleView.setTitleTextContent(getResources().getString(
					R.string.done_order));
			buttonUndoneRate.setVisibility(View.VISIBLE);
		}
		
		// A missing "orderID" extra requests order 0.
		GetOrderDetailTask godt=new GetOrderDetailTask(intent.getIntExtra("orderID", 0));
		godt.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonUndoneRate:
			Intent intent = new Intent(this, FeedbackActivity.class);
			Bundle mBundle = new Bundle();
			// The cast lets the list go into the bundle; the ArrayList made in the constructor is
			// Serializable.
			mBundle.putSerializable("feedbackItems", (Serializable) listFB);
			intent.putExtras(mBundle);
			// Request code 10, which onActivityResult does not check.
			startActivityForResult(intent, 10);
			break;

		case R.id.layoutLeftLayout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying data replaces listFB, whatever the request or result code; a return
		// without data keeps the old list.
		if (data != null) {
			listFB = (List<ItemFeedback>) data.getSerializableExtra("feedbackItems");
		}

	}

	/**
	 * Fetches the order in the background and fills the views on the UI thread.
	 */
	public class GetOrderDetailTask extends AsyncTask<Void, Void, String> {
		
		int id;
		public GetOrderDetailTask(int id) {
			this.id=id;
		}

		@Override
		protected String doInBackground(Void... params) {
			PorderInfoRequest pir=new PorderInfoRequest();
			pir.setPorderId(id);
			return HttpRequest.httpLoginPost(MVApplication.getInstance()
					.getGson().toJson(pir), pir.code());

		}

		@Override
		protected void onPostExecute(final String result) {
			PorderInfoResponse pird=MVApplication.getInstance()
					.getGson().fromJson(result, PorderInfoResponse.class);
			//如果为空
			if(pird==null||pird.getPorderId()==null){
				// A failed parse or a response without an order id leaves the fields empty and
				// only shows the toast.
				Toast.makeText(getApplicationContext(), "暂无未完成订单！", Toast.LENGTH_LONG).show(); 
				return;
			}
			textViewUndoneUserName.setText(pird.getName()); 
			textViewUndoneUserPhone.setText(pird.getMobile());
			textViewUndoneUncleanCar.setText(pird.getCar());
			textViewUndoneCarAddress.setText(pird.getCarAddr());
			textViewUndonenotices.setText(pird.getComment());
			textViewUndoneServiceTime.setText(pird.getWashTime());
			
			
			// Response type 1 is the trial service: the content line shows the fixed trial title,
			// the rate button is hidden even for a done order, and listFB is not filled.
			if ((pird.getType()!=null)&&(pird.getType().intValue() == 1)) {
				// 如果是“体验服务”
				textViewUndoneServiceContent.setText(getResources().getString(
						R.string.freeservice_title));
				buttonUndoneRate.setVisibility(View.GONE);
				return;
			} else {
				//否则
				List<PorderDetail> porderDetails= pird.getPorderDetails();
				// Prices are added exactly. For example, 30.5 and 20 give a total of 50.5.
				BigDecimal price=BigDecimal.ZERO;
				// Each order line becomes one feedback entry and adds its price to the running
				// total.
				for(int i=0;i<porderDetails.size();i++){
					ItemFeedback ifb=new ItemFeedback();
					//用于填写反馈界面
					ifb.setName(porderDetails.get(i).getName());
					ifb.setPorderDetailId(porderDetails.get(i).getPorderDetailId());
					ifb.setPrice(""+porderDetails.get(i).getPrice());
					ifb.setRemarkContent(porderDetails.get(i).getRemarkContent());
					ifb.setSmallUrl(porderDetails.get(i).getSmallUrl());
					ifb.setSummary(porderDetails.get(i).getSummary());
					listFB.add(ifb);
					price=price.add(porderDetails.get(i).getPrice());
				}
				// Shows the response's service content, a line break, then the total label
				// followed by the summed price.
				textViewUndoneServiceContent.setText(pird.getServiceContent()+"\n"
					+getResources().getString(
						R.string.total_price)+price);
			}
		}
	}
}
