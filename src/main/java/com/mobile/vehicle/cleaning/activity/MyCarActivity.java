/*
 * Shows the user's cars as a list with one category name per row, and opens AddNewMyCarActivity to
 * edit or add a car. initView sets the layout and finds the views; initData must run after it,
 * since it wires listeners to those views and builds the adapter. MyCarTask posts a car search in
 * the background, then on the UI thread refills the row labels and the car list that row clicks
 * read. Editing and adding both use request code 10000, and a returned result code of 10002
 * reloads the list.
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
import com.mobile.vehicle.cleaning.json.CarSearchRequest;
import com.mobile.vehicle.cleaning.json.CarSearchResponse;
import com.mobile.vehicle.cleaning.json.mian.Car;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.model.widget.elistview.CustomSimpleAdapter;
import com.mobile.vehicle.cleaning.model.widget.elistview.CustomSimpleAdapterItem;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的爱车列表界面
 */
public class MyCarActivity extends MVCBaseActivity {

	private TitleRelativeLayout titleView;
	private LinearLayout layoutTitle;
	private LinearLayout layoutTitleLeftView;

	private LinearLayout layoutAddNewCar;

	private LinearLayout layoutMyCarConfirm;
	/**
	 * These two lists run in parallel: row i shows mDataForListView.get(i), and a tap on row i
	 * reads cars.get(i). getView reads mDataForListView through this field, so the list is cleared
	 * and refilled in place rather than replaced.
	 */
	private List<String> mDataForListView = new ArrayList<String>();
	private CustomSimpleAdapter adapter;
	private ListView listViewMyCars;
	private List<Car> cars = new ArrayList<Car>();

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
	}

	private void getConpoents() {
		layoutTitle = (LinearLayout) findViewById(R.id.titleMyCar);
		titleView = (TitleRelativeLayout) layoutTitle.findViewById(R.id.titleView);
		// The left title area is looked up in the whole layout, not inside the title container.
		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);

		layoutAddNewCar = (LinearLayout) findViewById(R.id.layoutAddNewCar);
		layoutMyCarConfirm = (LinearLayout) findViewById(R.id.layoutMyCarConfirm);
		listViewMyCars = (ListView) findViewById(R.id.listViewMyCars);
	}

	private void initConponents() {
		// The confirm area is hidden, so this screen offers only browsing, editing and adding.
		layoutMyCarConfirm.setVisibility(LinearLayout.GONE);
		titleView.setTitleTextContent(getResources().getString(R.string.my_car));
		layoutTitleLeftView.setOnClickListener(this);
		layoutAddNewCar.setOnClickListener(this);

		adapter = new CustomSimpleAdapter(this, mDataForListView, buildAdapterItem());
		listViewMyCars.setAdapter(adapter);
		listViewMyCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyCarActivity.this, AddNewMyCarActivity.class);
				// The row position indexes cars directly. Tapping the third row, for example,
				// sends cars.get(2)'s id, category id, category, plate number, colour and picture
				// URL as extras.
				intent.putExtra("carId", cars.get(position).getCarId());
				intent.putExtra("carCategoryId", cars.get(position).getCarCategoryId());
				intent.putExtra("carCategory", cars.get(position).getCarCategory());
				intent.putExtra("plateNo", cars.get(position).getPlateNo());
				intent.putExtra("color", cars.get(position).getColor());
				intent.putExtra("picUrl", cars.get(position).getPicUrl());
				startActivityForResult(intent, 10000);
			}
		});

		getHttpData();
	}

	private void getHttpData() {
		MyCarTask mct = new MyCarTask();
		mct.execute();
	}

	/**
	 * 构建适配器
	 * 
	 * @return
	 */
	private CustomSimpleAdapterItem buildAdapterItem() {
		return new CustomSimpleAdapterItem() {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				CustomSimpleViewHolder holder;

				// A fresh row inflates the layout and stores a holder in its tag. A recycled row
				// reuses that holder, which avoids repeating findViewById.
				if (convertView == null) {
					holder = new CustomSimpleViewHolder();

					convertView = LayoutInflater.from(MyCarActivity.this).inflate(R.layout.list_view_simple_layout, null);
					holder.title = (TextView) convertView.findViewById(R.id.textViewListTitle);

					convertView.setTag(holder);
				} else {
					holder = (CustomSimpleViewHolder) convertView.getTag();
				}

				holder.title.setText(mDataForListView.get(position));

				return convertView;
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutAddNewCar:
			Intent intent = new Intent(this, AddNewMyCarActivity.class);
			startActivityForResult(intent, 10000);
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
		// Only the result code is checked, not the request code. Any screen started from here that
		// returns 10002 triggers a reload.
		if (resultCode == 10002) {
			getHttpData();
		}
	}

	private class MyCarTask extends AsyncTask<Void, Void, String> {

		public MyCarTask() {
		}

		@Override
		protected String doInBackground(Void... params) {
			CarSearchRequest csr = new CarSearchRequest();
			// Serializes an empty search request with the application's Gson and posts it under
			// the request's own code. The raw reply string goes to onPostExecute.
			return HttpRequest.httpLoginPost(MVApplication.getInstance().getGson().toJson(csr), csr.code());
		}

		@Override
		protected void onPostExecute(String result) {
			CarSearchResponse csrd = MVApplication.getInstance().getGson().fromJson(result, CarSearchResponse.class);
			// Without an answer the list stays as it was.
			if (csrd == null || csrd.getCars() == null) {
				return;
			}
			// Both lists are emptied only after a usable reply arrives. cars is then pointed at
			// the reply's own list, while mDataForListView is rebuilt from it one category at a
			// time.
			mDataForListView.clear();
			cars.clear();
			cars = csrd.getCars();

			for (int i = 0; i < cars.size(); i++) {
				mDataForListView.add(cars.get(i).getCarCategory());
			}

			// The adapter is notified after both lists are updated, so the visible rows and the
			// click targets match by position.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Caches the row's title view so recycled rows can be filled without another lookup.
	 */
	public final class CustomSimpleViewHolder {
		public TextView title;
	}
}
