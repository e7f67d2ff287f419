/*
 * Shows the user's saved car addresses as a single-choice list and returns the chosen one to the
 * caller. initConponents binds the adapter to mDataForListView and starts SearchCarAddressTask,
 * which posts a logged-in request and refills that list, pre-checking the entry whose id equals
 * the "addressID" extra. Ticking a row stores its text and id in address_category and address_id,
 * unchecks every other row and asks myHandler to redraw. The confirm button hands those two values
 * back with result code Global.GET_ADDRESS_CODE. Adding an address opens AddNewAddressActivity,
 * and the list reloads when that returns result code 10002.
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
import com.mobile.vehicle.cleaning.json.CarAddrSearchRequest;
import com.mobile.vehicle.cleaning.json.CarAddrSearchResponse;
import com.mobile.vehicle.cleaning.json.mian.CarAddr;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.model.widget.elistview.CustomSimpleAdapterItem;
import com.mobile.vehicle.cleaning.model.widget.elistview.CustomSimpleWithCheckBoxAdapter;
import com.mobile.vehicle.cleaning.object.SelectObject;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;
import com.mobile.vehicle.cleaning.util.Global;

import java.util.ArrayList;
import java.util.List;

public class SelectCarAddressActivity extends MVCBaseActivity {


	private LinearLayout layoutTitle;
	private TitleRelativeLayout titleView;
	private LinearLayout layoutTitleLeftView;
	LinearLayout layoutAddNewAddress;
	private ListView listViewMyCars;
	private CustomSimpleWithCheckBoxAdapter adapter;
	/**
	 * The adapter and the task share this list object. It is only cleared and refilled, never
	 * replaced, so the adapter always sees the current rows.
	 */
	private List<SelectObject> mDataForListView = new ArrayList<SelectObject>();


	/**
	 * address_category and address_id hold the selected row's text and id. They stay null until a
	 * row is ticked or the loaded list contains the preselected id, and confirm returns whatever
	 * they hold.
	 */
	private String address_category;
	private String address_id;
	
	private Button buttonComfirm;

	/**
	 * The message code myHandler recognises as a request to redraw the list.
	 */
	private static final int updataList = 1;

	/**
	 * The handler is created while the activity is constructed on the UI thread, so messages run
	 * later on that thread, after the checkbox callback that posted them has returned.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case updataList:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_car_address);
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

		
	}

	private void getConpoents() {
		layoutTitle = (LinearLayout) findViewById(R.id.titleCarAddress);
		titleView = (TitleRelativeLayout) layoutTitle.findViewById(R.id.titleView);
		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);

		layoutAddNewAddress = (LinearLayout) findViewById(R.id.layoutAddNewAddress);
		listViewMyCars = (ListView) findViewById(R.id.listViewCarsAddress);
		buttonComfirm = (Button) findViewById(R.id.buttonSelectAddress);
	}

	private void initConponents() {
		titleView.setTitleTextContent(getResources().getString(R.string.my_address));
		layoutTitleLeftView.setOnClickListener(this);
		layoutAddNewAddress.setOnClickListener(this);

		adapter = new CustomSimpleWithCheckBoxAdapter(this, mDataForListView,
				buildAdapterItem());

		listViewMyCars.setAdapter(adapter);
		buttonComfirm.setOnClickListener(this);
		getHttpData();
		

	}

	private void getHttpData() {
		SearchCarAddressTask scat = new SearchCarAddressTask();
		scat.execute();
	}

	private CustomSimpleAdapterItem buildAdapterItem() {

		return new CustomSimpleAdapterItem() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				CustomSimpleViewHolder holder;
				// A new row is inflated only when there is no recycled view, and its holder is
				// kept in the view's tag for later reuse.
				if (convertView == null) {
					holder = new CustomSimpleViewHolder();
					convertView = LayoutInflater.from(
							SelectCarAddressActivity.this).inflate(
							R.layout.item_layout_with_checkbox, null);
					holder.title = (TextView) convertView
							.findViewById(R.id.textViewListTitle);
					
					holder.cbSelect = (CheckBox) convertView.findViewById(R.id.checkBox_select_item);
					convertView.setTag(holder);
				} else {
					holder = (CustomSimpleViewHolder) convertView.getTag();
					
				}

				holder.title.setText(mDataForListView.get(position)
						.getContent());
				// A recycled row still holds the listener of the row it showed before.
				holder.cbSelect.setOnCheckedChangeListener(null);
				// A recycled box keeps its previous row's state, so it is set from the model on
				// every bind.
				if (mDataForListView.get(position).isChecked()) {
					holder.cbSelect.setChecked(true);
				} else {
					holder.cbSelect.setChecked(false);
				}
				
				holder.cbSelect
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// Only a tick is acted on. Unticking a box changes neither the
								// model nor the stored selection.
								if (isChecked) {
									
			
									address_category = mDataForListView.get(position).getContent();
									address_id = mDataForListView.get(position).getId();
														
									// All rows are cleared and then the tapped one is set. For
									// example, with rows A, B and C and B ticked, tapping C leaves
									// only C true, and the posted redraw then shows B's box empty.
									for (int i = 0; i < mDataForListView.size(); i++) {
										mDataForListView.get(i).setChecked(false);
									}
									mDataForListView.get(position).setChecked(true);
									
									// The redraw is posted rather than called directly, so the
									// adapter is notified outside this listener.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutAddNewAddress:
			Intent intent = new Intent(this, AddNewAddressActivity.class);
			// The reply arrives in onActivityResult, which checks only the result code, not this
			// request code.
			startActivityForResult(intent, 10000);
			break;
		case R.id.buttonSelectAddress:
			Intent data = new Intent();
			data.putExtra("address_category", address_category);
			data.putExtra("address_id", address_id);
			// The result code sent is Global.GET_ADDRESS_CODE, not RESULT_OK, so the caller must
			// compare against that value.
			setResult(Global.GET_ADDRESS_CODE,data);
			finish();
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
		/*
		 * 从AddNewAddressActivity返回结果刷新页面;
		 */
		System.out.println("++_+_+_+_+_+_+_+_+_+_+_+_+_+_");
		
		// Any other result code, including a cancel, leaves the list unchanged.
		if (resultCode == 10002) {
			getHttpData();
		}
		
	}

	/**
	 * Fetches the address list in the background through the logged-in post. onPostExecute
	 * rebuilds mDataForListView on the UI thread.
	 */
	private class SearchCarAddressTask extends AsyncTask<Void, Void, String> {

		public SearchCarAddressTask() {

		}

		@Override
		protected String doInBackground(Void... params) {
			CarAddrSearchRequest casr = new CarAddrSearchRequest();
			return HttpRequest.httpLoginPost(MVApplication
					.getInstance().getGson()
					.toJson(casr),
					casr.code());
		}

		@Override
		protected void onPostExecute(String result) {
			CarAddrSearchResponse csrd = MVApplication.getInstance().getGson()
					.fromJson(result, CarAddrSearchResponse.class);
			// An unparsable reply or a reply with no address list leaves the rows already shown
			// untouched.
			if (csrd == null || csrd.getCarAddrs() == null) {
				return;
			}
			List<CarAddr> carAddrs = csrd.getCarAddrs();
			
			mDataForListView.clear();
			// The preselected id comes from the launch intent on every load, so a reload after
			// adding an address re-marks that same row.
			String intentAddressID = getIntent().getStringExtra("addressID");
			
			for (int i = 0; i < carAddrs.size(); i++) {
			
				SelectObject mcso = new SelectObject();
				mcso.setContent(carAddrs.get(i).getAddress());
				
				// Appending "" turns the id into a String so that it can be compared with the
				// String extra. For example, an id of 7 becomes "7".
				String addressIDCurrent = carAddrs.get(i).getCarAddrId() + "";
				mcso.setId(addressIDCurrent);
				if (addressIDCurrent.equals(intentAddressID)) {
					mcso.setChecked(true);
					address_category = mcso.getContent();
					address_id = addressIDCurrent;
				}
				mDataForListView.add(mcso);
			}
			// onPostExecute already runs on the UI thread, so the adapter is notified directly
			// without going through myHandler.
			adapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * Caches a row's title and checkbox so that getView does not search a recycled view again.
	 */
	public class CustomSimpleViewHolder {
		public TextView title;
		public CheckBox cbSelect;
	}
	
}
