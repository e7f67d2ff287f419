/*
 * Shows the user's saved car addresses fetched from the server. It opens AddNewAddressActivity
 * either empty for a new entry, or filled with a tapped row's address, number and id for editing.
 * SearchCarAddressTask posts a search request and fills two parallel lists: display strings for
 * the adapter and the CarAddr records behind them. A child that finishes with result code 10002
 * triggers the same fetch again, so the list reflects the change.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.CarAddrSearchRequest;
import com.mobile.vehicle.cleaning.json.CarAddrSearchResponse;
import com.mobile.vehicle.cleaning.json.mian.CarAddr;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.model.widget.elistview.CustomSimpleAdapter;
import com.mobile.vehicle.cleaning.model.widget.elistview.CustomSimpleAdapterItem;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CarAddressActivity extends MVCBaseActivity{

	private LinearLayout layoutTitle;
	private TitleRelativeLayout titleView;
	private LinearLayout layoutTitleLeftView;
	private LinearLayout layoutAddNewAddress;
	private LinearLayout layoutMyAddressConfirm;
	private ListView listViewMyCars;
	private CustomSimpleAdapter adapter;
	/**
	 * The adapter holds this same list object, so updates clear and refill it instead of replacing
	 * it; carAddrs holds the record at the same index for each row.
	 */
	private List<String> mDataForListView = new ArrayList<String>();
	private List<CarAddr> carAddrs = new ArrayList<CarAddr>();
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
		titleView = (TitleRelativeLayout) layoutTitle
				.findViewById(R.id.titleView);
		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);
		
		layoutAddNewAddress = (LinearLayout) findViewById(R.id.layoutAddNewAddress);
		layoutMyAddressConfirm = (LinearLayout) findViewById(R.id.layoutMyAddressConfirm);
		listViewMyCars = (ListView) findViewById(R.id.listViewCarsAddress);
		
	}

	private void initConponents() {
		layoutMyAddressConfirm.setVisibility(View.GONE);
		titleView.setTitleTextContent(getResources().getString(R.string.car_address));
		layoutTitleLeftView.setOnClickListener(this);
		layoutAddNewAddress.setOnClickListener(this);
		
		adapter = new CustomSimpleAdapter(this,mDataForListView,buildAdapterItem());
		listViewMyCars.setAdapter(adapter);
		// position indexes carAddrs directly, which works because each row in mDataForListView was
		// added from carAddrs in the same order.
		listViewMyCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(CarAddressActivity.this,
						AddNewAddressActivity.class);
				intent.putExtra("address", carAddrs.get(position).getAddress());
				intent.putExtra("no", carAddrs.get(position).getNo());
				intent.putExtra("carAddrId", carAddrs.get(position).getCarAddrId());
				// Both the add and the edit paths use request code 10000; only the result code is
				// checked on return.
				startActivityForResult(intent, 10000);
				
			}});
		
		getHttpData();
	}
	
	private void getHttpData() {
		SearchCarAddressTask scat = new SearchCarAddressTask();
		scat.execute();
	}


	private CustomSimpleAdapterItem buildAdapterItem() {
		return new CustomSimpleAdapterItem() {
			
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// View-holder reuse: an inflated row keeps its holder in the tag, so recycled rows
				// skip findViewById.
				CustomSimpleViewHolder holder = null;
				if (convertView == null) {
					holder = new CustomSimpleViewHolder();
					convertView = LayoutInflater.from(CarAddressActivity.this)
							.inflate(R.layout.list_view_simple_layout, null);
					holder.title = (TextView) convertView
							.findViewById(R.id.textViewListTitle);
					convertView.setTag(holder);

				} else {
					holder = (CustomSimpleViewHolder) convertView.getTag();
				}
				holder.title.setText(mDataForListView.get(position));
				return convertView;
			}
		};
	}

	final public  class CustomSimpleViewHolder {
		public TextView title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutAddNewAddress:
			Intent intent=new Intent(this,AddNewAddressActivity.class);
			startActivityForResult(intent,10000);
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
		System.out.println("++_+_+_+_+_+_+_+_+_+_+_+_+_+_");
		// Only result code 10002 reloads; any other return leaves the list as it is.
		if (resultCode==10002) {
			getHttpData();
		}
	}

	private class SearchCarAddressTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			CarAddrSearchRequest casr = new CarAddrSearchRequest();

			String jsonContent = MVApplication.getInstance().getGson()
					.toJson(casr);
			return HttpRequest.httpLoginPost(jsonContent,
					casr.code());
		}

		@Override
		protected void onPostExecute(String result) {
			CarAddrSearchResponse csrd = MVApplication.getInstance().getGson()
					.fromJson(result, CarAddrSearchResponse.class);
			// Without an answer the list stays as it was.
			if (csrd == null || csrd.getCarAddrs() == null) {
				return;
			}
			mDataForListView.clear();
			carAddrs.clear();
			// The response's own list becomes carAddrs, while mDataForListView keeps its identity
			// and is refilled; e.g. address "Main St" with number "B2" shows as "Main St    B2".
			carAddrs = csrd.getCarAddrs();
			for (int i = 0; i < carAddrs.size(); i++) {
				mDataForListView.add(carAddrs.get(i).getAddress() + "    " + carAddrs.get(i).getNo());
			}
			// Needed so the ListView redraws from the refilled list.
			adapter.notifyDataSetChanged();
		}
	}
	
}
