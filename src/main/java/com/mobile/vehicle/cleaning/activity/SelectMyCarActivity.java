/*
 * Shows the user's cars, fetched from the server, in a checkbox list where only one car can be
 * chosen, and returns the chosen car's category and id to the caller. initView inflates the layout
 * and looks up the views, and initData needs those views to wire listeners and bind the adapter to
 * mDataForListView. Each toResume starts a MyCarTask, whose onPostExecute rebuilds that shared
 * list and pre-checks the row matching the "carID" extra. Checkbox callbacks update car_category
 * and car_id and post a redraw through myHandler, and the confirm button returns those two fields.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.CarSearchRequest;
import com.mobile.vehicle.cleaning.json.CarSearchResponse;
import com.mobile.vehicle.cleaning.json.mian.Car;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.model.widget.elistview.CustomSimpleAdapterItem;
import com.mobile.vehicle.cleaning.model.widget.elistview.CustomSimpleWithCheckBoxAdapter;
import com.mobile.vehicle.cleaning.object.SelectObject;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;
import com.mobile.vehicle.cleaning.util.Global;

import java.util.ArrayList;
import java.util.List;

public class SelectMyCarActivity extends MVCBaseActivity{
	
	private CustomSimpleWithCheckBoxAdapter adapter;
	/**
	 * The one list behind the adapter; MyCarTask refills it and the checkbox listener flips its
	 * checked flags, both on the main thread.
	 */
	private List<SelectObject> mDataForListView = new ArrayList<SelectObject>();
	/**
	 * car_category and car_id hold the current choice and stay null until a row is pre-checked or
	 * a checkbox is checked.
	 */
	private String car_category;
	private String car_id;
	
	private LinearLayout layoutTitle;
	
	private TitleRelativeLayout titleView;
	private LinearLayout layoutTitleLeftView;
	private LinearLayout layoutAddNewCar;
	private ListView listViewMyCars;
	private Button buttonComfirm;
	
	/**
	 * Message code that myHandler answers with a list redraw.
	 */
	private final static int updataList = 1;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_my_car);
		getConpoents();
	}
	
	@Override
	public void initData() {
		super.initData();
		initConponents();
	}
	
	@Override
	public void toResume() {
		super.toResume();
		getHttpData();
	}
	
	private void getConpoents() {
		layoutTitle = (LinearLayout)findViewById(R.id.titleMyCar);
		titleView = (TitleRelativeLayout)layoutTitle.findViewById(R.id.titleView);
		layoutTitleLeftView = (LinearLayout)findViewById(R.id.layoutLeftLayout);
		layoutAddNewCar = (LinearLayout)findViewById(R.id.layoutAddNewCar);
		listViewMyCars = (ListView)findViewById(R.id.listViewMyCars);
		buttonComfirm = (Button)findViewById(R.id.buttonSelectCar);
	}
	
	private void initConponents() {
		titleView.setTitleTextContent(getResources().getString(R.string.my_car));
		layoutTitleLeftView.setOnClickListener(this);
		layoutAddNewCar.setOnClickListener(this);
		
		// The adapter is given mDataForListView itself, so clearing, refilling or re-flagging that
		// list and then notifying is enough to update the rows.
		adapter = new CustomSimpleWithCheckBoxAdapter(this, mDataForListView, buildAdapterItem());
		listViewMyCars.setAdapter(adapter);
		buttonComfirm.setOnClickListener(this);
	}
	
	private void getHttpData() {
		// A new task is built per fetch because an AsyncTask instance can only be executed once.
		MyCarTask mct = new MyCarTask();
		mct.execute();
	}
	
	private CustomSimpleAdapterItem buildAdapterItem() {
		return new CustomSimpleAdapterItem() {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				CustomSimpleViewHolder holder;
				if (convertView == null) {
					holder = new CustomSimpleViewHolder();
					convertView = LayoutInflater.from(SelectMyCarActivity.this).inflate(R.layout.item_layout_with_checkbox, null);
					holder.title = (TextView) convertView.findViewById(R.id.textViewListTitle);
					holder.cbSelect = (CheckBox)convertView.findViewById(R.id.checkBox_select_item);
					convertView.setTag(holder);
				} else {
					holder = (CustomSimpleViewHolder) convertView.getTag();
				}
				
				holder.title.setText(mDataForListView.get(position).getContent());
				// A recycled row still holds the listener of the row it showed before.
				holder.cbSelect.setOnCheckedChangeListener(null);
				// The box state is taken from the model, not the recycled view, so scrolling never
				// carries a check to the wrong car.
				if(mDataForListView.get(position).isChecked()){
					holder.cbSelect.setChecked(true);
				}else{
					holder.cbSelect.setChecked(false);
				}
				
				// Single selection: checking one car unchecks all the others
				holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						
						// Only a check acts; unchecking a box changes neither the flags nor the
						// stored choice. Example: with A checked, tapping B stores B's category
						// and id, clears every flag, sets B's, and the redraw unchecks A's box.
						if (isChecked) {
							car_category = mDataForListView.get(position).getContent();
							car_id = mDataForListView.get(position).getId();
							for(int i = 0; i < mDataForListView.size(); i++){
								mDataForListView.get(i).setChecked(false);
							}
							mDataForListView.get(position).setChecked(true);
							
							// The redraw is posted instead of called here, so notifyDataSetChanged
							// runs after this checkbox callback has returned.
							Message msg = new Message(); 
							msg.what = updataList;
							myHandler.sendMessage(msg);
						}
					}
				});
				return convertView;
			}
		};
	}
	
	/**
	 * Cached row views, kept in each row's tag so findViewById runs once per inflated row.
	 */
	public class CustomSimpleViewHolder {
		public TextView title;
		public CheckBox cbSelect;
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * the adapter.
	 */
	private Handler myHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    	        case updataList:
    	        	adapter.notifyDataSetChanged();
    	            break;
    	    }
    		super.handleMessage(msg);
    	}
	};
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layoutAddNewCar:
			intent = new Intent(this, AddNewMyCarActivity.class);
			// onActivityResult checks only the result code, not this request code.
			startActivityForResult(intent, 10000);
			break;
		case R.id.buttonSelectCar:
			// car_category and car_id come from the row that starts checked or from the checkbox
			// callback. If no row is checked, both extras are null.
			Intent data = new Intent();
			data.putExtra("car_category", car_category);
			data.putExtra("car_id", car_id);
        	// The result code is Global.GET_CAR_CODE rather than RESULT_OK, so the caller must
        	// compare against that value.
        	setResult(Global.GET_CAR_CODE, data);
			finish();
			break;
		case R.id.layoutLeftLayout:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("++_+_+_+_+_+_+_+_+_+_+_+_+_+_");
		// Only result code 10002 triggers a refetch; any other result leaves the list unchanged.
		if(resultCode == 10002){
			getHttpData();	
		}
	}
	
	private class MyCarTask extends AsyncTask<Void, Void, String> {

		public MyCarTask(){
			
		}

		protected String doInBackground(Void... arg0) {
			CarSearchRequest csr = new CarSearchRequest();
			// Runs off the main thread; the request body is the JSON form of a new
			// CarSearchRequest, sent along with its code().
			return HttpRequest.httpLoginPost(MVApplication.getInstance().getGson().toJson(csr), csr.code()); 
	    }

	    /**
	     * Runs on the main thread, so it can rebuild mDataForListView and notify the adapter
	     * directly. The list is cleared first, so repeated fetches never duplicate rows. The row
	     * whose id matches the "carID" extra starts checked and is the choice.
	     */
	    protected void onPostExecute(String result) {
	    	CarSearchResponse csrd = MVApplication.getInstance().getGson().fromJson(result, CarSearchResponse.class);
	    	// A null result or a response with no car list leaves the current rows and choice
	    	// untouched.
	    	if (csrd == null || csrd.getCars() == null) {
	    		return;
	    	}
	    	List<Car> cars = csrd.getCars();
	    	String intentCarID = getIntent().getStringExtra("carID");
	    	
	    	mDataForListView.clear();
	    	for(int i = 0; i < cars.size(); i++){
	    		SelectObject mcso = new SelectObject();
	    		mcso.setContent(cars.get(i).getCarCategory());
	    		// The id is turned into a String so it can be compared with the string extra; with
	    		// no "carID" extra, equals(null) is false and no row starts checked.
	    		String carIDCurrent = cars.get(i).getCarId()+"";
	    		mcso.setId(carIDCurrent);
	    		// If several cars share the id, each is checked and the last one's values end up
	    		// in car_category and car_id.
	    		if(carIDCurrent.equals(intentCarID)){
	    			mcso.setChecked(true);
	    			car_category = mcso.getContent();
	    			car_id = carIDCurrent;
	    		}
	    		mDataForListView.add(mcso);
	    	}
	    	adapter.notifyDataSetChanged();
	    }

	}
}
