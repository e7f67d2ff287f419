/*
 * Shows the car-service catalogue as an expandable list whose groups are service categories and
 * whose children are individual services. When the view is created, initListData builds the image
 * display options and a GetServiceInfoTask is started. On a background thread the task posts one
 * search per service type and appends each converted result list to mData. Back on the main
 * thread, prepareList builds the ExpandAdapter from three group titles, mData and the image
 * options, then expands the groups. Tapping a child opens ServiceDetailActivity with that
 * service's picture URL, name, detail and price.
 */
package com.mobile.vehicle.cleaning.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.activity.ServiceDetailActivity;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.imageload.AnimateFirstDisplayListener;
import com.mobile.vehicle.cleaning.json.ServiceSearchRequest;
import com.mobile.vehicle.cleaning.json.ServiceSearchResponse;
import com.mobile.vehicle.cleaning.json.mian.ServiceInfo;
import com.mobile.vehicle.cleaning.model.widget.elistview.ExpandAdapter;
import com.mobile.vehicle.cleaning.model.widget.elistview.Item;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 第一个导航栏fragment
 */
public class FirstFragment extends Fragment implements ExpandableListView.OnChildClickListener {

	private ExpandableListView mListView = null;
	private ExpandAdapter mAdapter = null;
	/**
	 * One inner list of items per service type, in request order, so index i holds type i+1; it is
	 * filled only by the background task and read by the adapter once the task finishes.
	 */
	private List<List<Item>> mData = new ArrayList<List<Item>>();
	/**
	 * Built in initListData before the task starts, then passed to the adapter for the child
	 * images.
	 */
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_first, container, false);
		mListView = (ExpandableListView) view
				.findViewById(R.id.firstFragmentlist);
		initData();

		return view;
	}

	private void initData() {
		initListData();
		GetServiceInfoTask task = new GetServiceInfoTask();
		task.execute();
	}

	private void prepareList() {
		// Removes the default expand arrow from the group headers.
		mListView.setGroupIndicator(null);
		String[] group = new String[] {
				getResources().getString(R.string.tehui_taozhuang),
				getResources().getString(R.string.waibu_huli),
				getResources().getString(R.string.neibu_huli) };

		mAdapter = new ExpandAdapter(getActivity(), group, mData, imageLoader, options);
		mListView.setAdapter(mAdapter);
		// The list itself takes focus only when no view inside it wants focus, so focusable views
		// in the rows keep it.
		mListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		mListView.setOnChildClickListener(this);

		// All three groups start expanded, so their services are visible without tapping a header.
		mListView.expandGroup(0);
		mListView.expandGroup(1);
		mListView.expandGroup(2);
	}
	
	private void initListData(){
		// The same drawable stands in while an image loads, for an empty URI and on failure;
		// images are cached in memory and on disk and drawn with rounded corners of radius 100.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.touming)
				.showImageForEmptyUri(R.drawable.touming)
				//加载图片出现问题
				.showImageOnFail(R.drawable.touming)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.build();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// The item is fetched from the adapter by the tapped group and child positions, so it
		// matches the row that was shown.
		Item item = mAdapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
		intent.putExtra("pic_url", item.getUrl());
		intent.putExtra("name", item.getName());
		intent.putExtra("detail", item.getDetail());
		intent.putExtra("price", item.getPrice());
		startActivity(intent);
		// Returning false tells the list the click was not handled here.
		return false;
	}

	public class GetServiceInfoTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			// Five requests run one after another for types 1 to 5, each asking for page 0 with at
			// most 10 services.
			for (int i = 0; i < 5; i++) {
				ServiceSearchRequest ssr = new ServiceSearchRequest();
				ssr.setType((short) (i + 1));
				ssr.setLimit(10);
				ssr.setCurrentPage(0);
				// result is overwritten on each pass, so the value returned is the response for
				// type 5; onPostExecute does not read it.
				result = HttpRequest.httpNotLoginPost(MVApplication
						.getInstance().getGson().toJson(ssr), ssr.code());

				ServiceSearchResponse ssrd = MVApplication.getInstance()
						.getGson()
						.fromJson(result, ServiceSearchResponse.class);
				// A missing response or missing list becomes an empty list, so this type still
				// gets its own entry in mData and the later indexes stay aligned.
				List<ServiceInfo> serviceInfos = ssrd == null || ssrd.getServiceInfos() == null
						? new ArrayList<ServiceInfo>() : ssrd.getServiceInfos();
				System.out.print("11");
				List<Item> items = new ArrayList<Item>();
				for (int j = 0; j < serviceInfos.size(); j++) {
					// Each service becomes an Item holding its small image URL, name, summary,
					// price as text and service id as an int.
					Item item = new Item(serviceInfos.get(j).getSmallUrl(),
							serviceInfos.get(j).getName(),
							serviceInfos.get(j).getSummary(),
							serviceInfos.get(j).getPrice().toString(),
							serviceInfos.get(j).getServiceId().intValue());
					items.add(item);
				}
				// These writes happen on the background thread; AsyncTask makes them visible to
				// onPostExecute on the main thread.
				mData.add(items);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The screen may have been left while the services loaded.
			if (isAdded()) {
				prepareList();
			}
		}
	}
}
