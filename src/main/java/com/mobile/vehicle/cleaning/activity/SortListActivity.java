/*
 * Fetches the car categories from the backend, sorts them by letter and returns the tapped one to
 * the caller. initView binds the views. initData then wires the adapter, the row builder and the
 * tap handler over the shared categories list, and starts GetCategoryTask. That task's
 * onPostExecute refills and sorts the same list in place and notifies the adapter, so every reader
 * of the list sees the fetched data. Tapping the title's left layout closes the screen without
 * setting a result here.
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
import com.mobile.vehicle.cleaning.json.CarCategoryRequest;
import com.mobile.vehicle.cleaning.json.CarCategoryResponse;
import com.mobile.vehicle.cleaning.json.mian.CarCategory;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.model.widget.elistview.SortAdapter;
import com.mobile.vehicle.cleaning.model.widget.elistview.SortAdapterItem;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the car categories under their letters. A tap answers the caller with result 10001 and
 * the extras carCategoryId and showName.
 */
public class SortListActivity extends MVCBaseActivity {

	private LinearLayout layoutTitle;
	private TitleRelativeLayout titleView;
	private LinearLayout layoutTitleLeftView;
	private ListView listViewSort;
	private SortAdapter adapter;
	/**
	 * Only cleared and refilled, never reassigned, so the adapter, the row builder and the tap
	 * handler all keep reading the same object.
	 */
	private List<CarCategory> categories = new ArrayList<CarCategory>();

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_sort);
		layoutTitle = (LinearLayout) findViewById(R.id.titleSort);
		titleView = (TitleRelativeLayout) layoutTitle.findViewById(R.id.titleView);
		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);
		listViewSort = (ListView) findViewById(R.id.country_lvcountry);
	}

	@Override
	public void initData() {
		// Dereferences titleView and listViewSort, so initView must have run before this.
		super.initData();
		titleView.setTitleTextContent(getResources().getString(R.string.choose_car_type));
		layoutTitleLeftView.setOnClickListener(this);
		adapter = new SortAdapter(this, categories, buildItem());
		listViewSort.setAdapter(adapter);
		listViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The position indexes the sorted list directly. intValue() fails if a category
				// arrives without an id.
				data.putExtra("carCategoryId", categories.get(position).getCarCategoryId().intValue());
				data.putExtra("showName", categories.get(position).getName());
				// The caller has to check for this exact result code to read the two extras.
				setResult(10001, data);
				finish();
			}
		});
		// Until the task finishes the list is empty, so no rows are shown.
		new GetCategoryTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layoutLeftLayout) {
			finish();
		}
	}

	private SortAdapterItem buildItem() {
		return new SortAdapterItem() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// A recycled row is reused as is; only its texts and header visibility are
					// reset below.
					convertView = LayoutInflater.from(SortListActivity.this).inflate(R.layout.sort_item, parent, false);
				}
				TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
				String letter = categories.get(position).getLetter();
				// The letter heads only the first category under it.
				boolean first = position == 0 || !letter.equals(categories.get(position - 1).getLetter());
				// With letters A, A, B the header shows at positions 0 and 2 and is gone at 1. The
				// grouping only holds because the task sorts by letter first.
				catalog.setVisibility(first ? View.VISIBLE : View.GONE);
				catalog.setText(letter);
				((TextView) convertView.findViewById(R.id.title)).setText(categories.get(position).getName());
				return convertView;
			}
		};
	}

	private class GetCategoryTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			CarCategoryRequest ccr = new CarCategoryRequest();
			// Runs off the UI thread and posts the JSON of an empty request under its operation
			// code.
			return HttpRequest.httpLoginPost(MVApplication.getInstance().getGson().toJson(ccr), ccr.code());
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so changing the list and notifying here cannot race with row
			// binding. If parsing yields nothing, or yields no category list, the old list stays
			// on screen.
			CarCategoryResponse ccr = MVApplication.getInstance().getGson().fromJson(result, CarCategoryResponse.class);
			if (ccr == null || ccr.getCategorys() == null) {
				return;
			}
			categories.clear();
			categories.addAll(ccr.getCategorys());
			// Collections.sort is stable, so categories under the same letter keep the server's
			// order. Every letter must be non-null for compareTo to work.
			Collections.sort(categories, new Comparator<CarCategory>() {
				@Override
				public int compare(CarCategory a, CarCategory b) {
					return a.getLetter().compareTo(b.getLetter());
				}
			});
			adapter.notifyDataSetChanged();
		}
	}
}
