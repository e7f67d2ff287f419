/*
 * Collects the fields of an order (contact name and phone, car, address, services, wash time and
 * notes) and posts it to the server. Car, address, services and time each come back from a child
 * activity started with request code 100. onActivityResult tells those results apart by result
 * code and writes each choice into a TextView, whose TextWatcher then sets the matching flag.
 * canSendNewOrder reads those flags before AddNewOrderTask builds the request off the UI thread
 * and, on success, opens the main menu. The launching intent may preselect services and an order
 * type, and type 1 locks the service choice.
 */
package com.mobile.vehicle.cleaning.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.CarAddrSaveResponse;
import com.mobile.vehicle.cleaning.json.PorderAddRequest;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.model.widget.elistview.ItemS;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;
import com.mobile.vehicle.cleaning.util.Global;
import com.mobile.vehicle.cleaning.util.UserLoginInfoShared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddNewOrderActivity extends MVCBaseActivity {

	private LinearLayout layoutTitle;
	private TitleRelativeLayout titleView;
	private LinearLayout layoutTitleLeftView;
	private EditText editTextAddNewUserName;
	private EditText editTextAddNewUserPhone;
	private LinearLayout layoutChooseCar;
	private LinearLayout layoutChooseAddress;
	private LinearLayout layoutChooseService;
	private LinearLayout layoutChooseServiceTime;
	private TextView textViewNeedCleanCar;
	private TextView textViewNeedCleanCarAddress;
	private TextView textViewAddNewServiceContent;
	private Button buttonConfirm;
	private Context context;
	private String select_car_category;
	/**
	 * Id of the chosen car, passed back to the car selector and later parsed to an int for the
	 * request; it stays empty until a car is returned.
	 */
	private String select_car_id = "";
	private String select_address_id = "";
	private String select_address_category;
	/**
	 * Text shown for the chosen wash time; select_time below is the value sent to the server and
	 * to the date picker, and it is 0 until a time is picked.
	 */
	private String select_washtime = "";
	private Long select_time = 0L;
	private EditText editTextNotices;
	private TextView tv_servicetime;
	/**
	 * Services handed in by the launching intent or returned by the selector; servicesList holds
	 * their ids in the same order and is the list that gets sent.
	 */
	private List<ItemS> mSelectData = new ArrayList<ItemS>();
	List<Integer> servicesList = new ArrayList<Integer>();
	/***
	 * 车、地址、服务、洗车时间 标志位
	 */
	private boolean car_flag=false,address_flag=false,service_flag=false,time_flag=false;

	/**
	 * Read from the intent extra "type", which yields 0 when absent; 0 lets the user pick
	 * services, 1 shows the free-service title and keeps the service row unclickable.
	 */
	private Integer orderType = 0;//订单类型
	@Override
	public void initView() {
		// The content view must be set before getConpoents looks the views up, since findViewById
		// searches the current layout.
		super.initView();
		setContentView(R.layout.activity_add_new_order);
		getConpoents();
	}

	@Override
	public void initData() {
		// initConponents uses the views found in initView, so it needs initView to have run first.
		super.initData();
		initConponents();
	}

	private void getConpoents() {
		layoutTitle = (LinearLayout) findViewById(R.id.titleAddNewOrder);
		titleView = (TitleRelativeLayout) layoutTitle
				.findViewById(R.id.titleView);

		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);

		editTextAddNewUserName = (EditText) findViewById(R.id.editTextAddNewUserName);
		editTextAddNewUserPhone = (EditText) findViewById(R.id.editTextAddNewUserPhone);
		layoutChooseCar = (LinearLayout) findViewById(R.id.layoutChooseCar);
		layoutChooseAddress = (LinearLayout) findViewById(R.id.layoutChooseAddress);
		layoutChooseService = (LinearLayout) findViewById(R.id.layoutChooseService);
		layoutChooseServiceTime = (LinearLayout) findViewById(R.id.ly_servicetime);

		editTextNotices = (EditText) findViewById(R.id.editTextAddNewnotices);

		textViewNeedCleanCar = (TextView) findViewById(R.id.textViewAddNewUncleanCar);
		textViewNeedCleanCarAddress = (TextView) findViewById(R.id.textViewAddNewCarAddress);
		textViewAddNewServiceContent = (TextView) findViewById(R.id.textViewAddNewServiceContent);
		tv_servicetime = (TextView) findViewById(R.id.tv_servicetime);
		buttonConfirm = (Button) findViewById(R.id.buttonAddNewConfirm);

		context = this;
	}

	private void initConponents() {
		titleView
				.setTitleTextContent(getResources().getString(R.string.add_new_order));
		editTextAddNewUserName.setText(UserLoginInfoShared
				.getNickName(context));
		editTextAddNewUserPhone.setText(UserLoginInfoShared
				.getUsername(context));
		Bundle bundle = getIntent().getExtras();
		// Any extras mark the service choice as made, so service_flag starts true without a text
		// change on the service row.
		if(bundle != null) {
			orderType = bundle.getInt("type");
			mSelectData = (List<ItemS>) getIntent().getSerializableExtra("serviceItems");

			service_flag=true;

			if (orderType != null && orderType.equals(1)) {
				textViewAddNewServiceContent.setTextColor(Color.BLACK);
				textViewAddNewServiceContent.setText(getResources().getString(R.string.freeservice_title));
				layoutChooseService.setClickable(false);
			}

			//服务项目
			if (mSelectData != null && mSelectData.size() > 0 ) {
				// Joins the names with "+" and sums the string prices; e.g. two items A and B
				// priced "30" and "20.5" show as "A+B", a new line, the total label and 50.5. Each
				// id also goes into servicesList for the request.
				StringBuffer sb = new StringBuffer();
				double priceTotal = 0;
				for (int i = 0; i < mSelectData.size(); i++) {
					sb.append(mSelectData.get(i).getName());
					if (i != mSelectData.size() - 1) {
						sb.append("+");
					}
					priceTotal = priceTotal + Double.valueOf(mSelectData.get(i).getPrice());
					servicesList.add(Integer.valueOf(mSelectData.get(i).getServiceID()));
				}

				textViewAddNewServiceContent.setText(sb.toString() + "\n"
						+ getResources().getString(R.string.total_price) + priceTotal);
			}
		}

		layoutTitleLeftView.setOnClickListener(this);
		layoutChooseCar.setOnClickListener(this);
		layoutChooseAddress.setOnClickListener(this);
		// Only an order of type 0 gets a click listener on the service row, so a type-1 order
		// keeps its preset services.
		if (orderType == 0) {
			layoutChooseService.setOnClickListener(this);
		}
		layoutChooseServiceTime.setOnClickListener(this);
		buttonConfirm.setOnClickListener(this);

		/*****
		 * 车辆、地址、服务、关于洗车时间
		 */
		textViewNeedCleanCar.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text puts the placeholder back, which fires this watcher again with
				// non-empty text and sets the flag true. The assignment after setText runs last
				// and leaves it false, so it must stay after the setText call.
				if (s.length()==0){
					textViewNeedCleanCar.setText(getResources().getString(R.string.choose_car));
					textViewNeedCleanCar.setTextColor(Color.parseColor("#8F8F8F"));
					car_flag=false;
				}else {
					textViewNeedCleanCar.setTextColor(Color.parseColor("#000000"));
					car_flag=true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		textViewNeedCleanCarAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule as the car row: empty text restores the prompt and clears
				// address_flag, and any other text counts as a chosen address.
				if (s.length()==0){
					textViewNeedCleanCarAddress.setText(getResources().getString(R.string.choose_address));
					textViewNeedCleanCarAddress.setTextColor(Color.parseColor("#8F8F8F"));
					address_flag=false;
				}else {
					textViewNeedCleanCarAddress.setTextColor(Color.parseColor("#000000"));
					address_flag=true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		textViewAddNewServiceContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same placeholder rule, driving service_flag.
				if (s.length()==0){
					textViewAddNewServiceContent.setText(getResources().getString(R.string.choose_service));
					textViewAddNewServiceContent.setTextColor(Color.parseColor("#8F8F8F"));
					service_flag=false;
				}else {
					textViewAddNewServiceContent.setTextColor(Color.parseColor("#000000"));
					service_flag=true;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		tv_servicetime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same placeholder rule, driving time_flag.
				if (s.length()==0){
					tv_servicetime.setText(getResources().getString(R.string.choose_service_time));
					tv_servicetime.setTextColor(Color.parseColor("#8F8F8F"));
					time_flag=false;
				}else {
					tv_servicetime.setTextColor(Color.parseColor("#000000"));
					time_flag=true;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every child is started with request code 100, so onActivityResult separates the choices
		// by result code instead.
		switch (v.getId()) {
		case R.id.layoutChooseCar:
			Intent intent1=new Intent(context,SelectMyCarActivity.class);
			// The current selection id goes along, empty before the first choice.
			intent1.putExtra("carID",select_car_id);
			startActivityForResult(intent1,100);
			break;
		case R.id.layoutChooseAddress:
			Intent intent2=new Intent(context,SelectCarAddressActivity.class);
			intent2.putExtra("addressID",select_address_id);
			startActivityForResult(intent2,100);
			break;
		case R.id.layoutChooseService:
			Intent intent3 = new Intent(context, ServiceSelectorActivity.class);
			Bundle mBundle = new Bundle();
			// The current id list goes to the selector so it receives what is already chosen.
			mBundle.putSerializable("servicesList", (Serializable) servicesList);
			intent3.putExtras(mBundle);
			startActivityForResult(intent3, 100);
			break;
		case R.id.ly_servicetime: {
			Intent intent4 = new Intent(context, DatePickerActivity.class);
			intent4.putExtra("orderType", orderType);
			// select_time is 0 until a time has been returned.
			intent4.putExtra("chooseTime", select_time);
			startActivityForResult(intent4, 100);
		}
			break;
		case R.id.buttonAddNewConfirm: {
			// On a missing field, validation shows a toast and returns false, which leaves the
			// button enabled.
			if (canSendNewOrder()) {
				// One post at a time: the button comes back only if the order is not placed.
				buttonConfirm.setEnabled(false);
				AddNewOrderTask anot = new AddNewOrderTask();
				anot.execute();
			}
		}
			break;
		case R.id.layoutLeftLayout:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void showSettingDialog() {
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.pay_type))
				.setItems(new String[]{getResources().getString(R.string.pay_online), getResources().getString(R.string.pay_offline), getResources().getString(R.string.cancel) }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 1:
							AddNewOrderTask anot = new AddNewOrderTask();
							anot.execute();
							break;
						default:
							break;
						}
					}
				}).show();
	}
	
	/**
	 * Checks run in a fixed order and only the first gap is reported: with both name and car
	 * missing, only the name toast appears. Car, address, services and time rely on the flags kept
	 * by the TextWatchers, not on the stored ids.
	 */
	private boolean canSendNewOrder() {
		boolean result = false;
		if(editTextAddNewUserName.getText().length()==0){
			showErrorToast(getResources().getString(R.string.username));
		}else if (editTextAddNewUserPhone.getText().length() == 0) {
			showErrorToast(getResources().getString(R.string.phone_number));
		}else if (!car_flag) {
			showErrorToast(getResources().getString(R.string.unclean_cars));
		} else if (!address_flag) {
			showErrorToast(getResources().getString(R.string.car_address_ss));
		} else if (!service_flag) {
			showErrorToast(getResources().getString(R.string.service_contents));
		} else if (!time_flag){
			showErrorToast(getResources().getString(R.string.choose_service_time));
		} else {
			result = true;
		}
		return result;
	}
	
	private void showErrorToast(String content) {
		// The field label is followed by the "cannot be empty" text.
		Toast.makeText(getApplicationContext(), content+getResources().getString(R.string.cannot_enpty), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch tests resultCode, so a child that returns any other code leaves every choice
		// unchanged.
		if(resultCode == Global.GET_CAR_CODE){
			select_car_category = data.getExtras().getString("car_category");
			select_car_id = data.getExtras().getString("car_id");
			textViewNeedCleanCar.setText(select_car_category);
		}
		if(resultCode == Global.GET_ADDRESS_CODE){
			select_address_category = data.getExtras().getString("address_category");
			select_address_id = data.getExtras().getString("address_id");
			textViewNeedCleanCarAddress.setText(select_address_category);
		}
		if(resultCode == Global.GET_SERVICE_CODE){
			mSelectData = (List<ItemS>) data.getSerializableExtra("serviceItems");
			// the returned selection replaces the previous one
			servicesList.clear();
			// Uses the same join and sum as initConponents, rebuilt from the returned list;
			// setting the text fires the service watcher, which sets service_flag.
			StringBuffer sb = new StringBuffer();
			double priceTotal = 0;
			for (int i = 0;i<mSelectData.size();i++){
				sb.append(mSelectData.get(i).getName());
				if(i != mSelectData.size()-1) {
					sb.append("+");
				}
				priceTotal = priceTotal + Double.valueOf(mSelectData.get(i).getPrice());
				servicesList.add(Integer.valueOf(mSelectData.get(i).getServiceID()));
			}
			textViewAddNewServiceContent.setText(sb.toString() +"\n"+ getResources().getString(R.string.total_price)+priceTotal);
		}
		// Result code 10087 carries both the display string and the long value for the wash time.
		if(resultCode == 10087){
			select_washtime = data.getExtras().getString("washtime");
			select_time = data.getExtras().getLong("showwashtime");
			tv_servicetime.setText(select_washtime);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts on a background thread and handles the reply on the UI thread; a new instance is
	 * created for each send because an AsyncTask can run only once.
	 */
	private class AddNewOrderTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected String doInBackground(Void... params) {
			PorderAddRequest par = new PorderAddRequest();
			// The pay type is fixed at 10 for every order made here.
			par.setPayType((short) 10);
			// The ids are parsed from the strings stored by onActivityResult.
			par.setCarAddrId(Integer.parseInt(select_address_id));
			par.setCarId(Integer.parseInt(select_car_id));
			par.setComment(editTextNotices.getText().toString());
			par.setMobile(editTextAddNewUserPhone.getText().toString());
			par.setName(editTextAddNewUserName.getText().toString());
			par.setServices(servicesList);
			par.setType(orderType.shortValue());
			par.setWashTime(select_time);

			// The request is serialized with the application's shared Gson and posted under the
			// code the request object supplies.
			String jsonContent = MVApplication.getInstance().getGson()
					.toJson(par);
			return HttpRequest.httpLoginPost(jsonContent,
					par.code());
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The reply is parsed as CarAddrSaveResponse, which here supplies only the success
			// flag and the message.
			CarAddrSaveResponse casr =  MVApplication.getInstance().getGson().fromJson(result, CarAddrSaveResponse.class);
			if(casr != null && true == casr.getSuccess()){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.operation_success), Toast.LENGTH_SHORT).show();
				// On success the main menu opens with tabIndex 1 and this screen closes.
				Intent intent = new Intent(AddNewOrderActivity.this,
						MainMenuActivity.class);
				intent.putExtra("tabIndex", 1);
				startActivity(intent);
				finish();
			}else{
				// On failure the confirm button is enabled again so the user can retry; a message
				// is shown only when the reply parsed.
				buttonConfirm.setEnabled(true);
				if (casr != null) {
					Toast.makeText(getApplicationContext(), 
							casr.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}

	private void jumpToSeletAndGetResult(Context packageContext,
			Class<?> cls) {
		Intent intent = new Intent(packageContext, cls);
		startActivityForResult(intent, 100);
	}
	
}
