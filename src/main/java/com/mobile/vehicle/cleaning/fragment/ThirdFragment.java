/*
 * Shows two expandable groups of services whose items open a detail screen. Image options are
 * built first. A background task then requests service types 4 and 5 in turn and appends one item
 * list per type to mData. After the task finishes, prepareList binds the adapter with two group
 * titles in the same order. A child click reads that item back from the adapter and passes its
 * fields to ServiceDetailActivity.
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

import java.util.ArrayList;
import java.util.List;

public class ThirdFragment extends Fragment implements ExpandableListView.OnChildClickListener {
	private ExpandableListView mListView = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The outer index is the group (0 for type 4, 1 for type 5) and each inner list holds that
	 * group's items; the background task fills it before the adapter is created.
	 */
	private List<List<Item>> mData = new ArrayList<List<Item>>();
	private ExpandAdapter mAdapter = null;
	/**
	 * This is set in initListData before the task starts and handed to the adapter in prepareList.
	 */
	DisplayImageOptions options;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_third, container, false);
		mListView = (ExpandableListView) view.findViewById(R.id.thirdFragmentlist);
		initData();
		return view;
	}

	/**
	 * This runs only after the task has filled mData. The two titles must match the order of the
	 * inner lists, or items will appear under the wrong heading.
	 */
	private void prepareList() {
		mListView.setGroupIndicator(null);
		String[] group = { getResources().getString(R.string.mobai_card), getResources().getString(R.string.meirong_yongpin) };
		mAdapter = new ExpandAdapter(getActivity(),group,mData,imageLoader,options);
		mListView.setAdapter(mAdapter);
		mListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		mListView.setOnChildClickListener(this);
		// Both groups are opened at once, which relies on the adapter having been given two
		// groups.
		mListView.expandGroup(0);
		mListView.expandGroup(1);
	}

	private void initData(){
		// The options must be built first, because prepareList passes them to the adapter.
		initListData();
		GetServiceInfoTask task = new GetServiceInfoTask();
		task.execute();
	}

	private void initListData(){
		// Stub, empty-URI and failure cases all show the same drawable; images are cached in
		// memory and on disc and drawn with a rounded displayer using radius 100.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.touming)
		.showImageForEmptyUri(R.drawable.touming)
			.showImageOnFail(R.drawable.touming)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(100))
			.build();
	}

	public class GetServiceInfoTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			// The two types are fetched one after the other on the same thread: i=0 asks for type
			// 4 and i=1 for type 5.
			for(int i = 0;i<2;i++) {
				ServiceSearchRequest ssr = new ServiceSearchRequest();
				ssr.setType((short)(i+4));
				ssr.setLimit(10);
				ssr.setCurrentPage(0);
				result = HttpRequest.httpNotLoginPost(MVApplication.getInstance().getGson().toJson(ssr), ssr.code());

				ServiceSearchResponse ssrd = MVApplication.getInstance().getGson().fromJson(result, ServiceSearchResponse.class);
				// A failed or empty reply becomes an empty list, so a list is still added for each
				// type and group indexes stay aligned.
				List<ServiceInfo> serviceInfo = ssrd == null || ssrd.getServiceInfos() == null ? new ArrayList<ServiceInfo>() : ssrd.getServiceInfos();
				System.out.print("11");
				List<Item> listTemp = new ArrayList<Item>();
				for(int j = 0;j<serviceInfo.size();j++) {
					// Each item holds the small image URL, the name, the summary, the price as
					// text and the service id as an int.
					Item item= new Item(serviceInfo.get(j).getSmallUrl(), serviceInfo.get(j).getName(),serviceInfo.get(j).getSummary(),serviceInfo.get(j).getPrice().toString(),serviceInfo.get(j).getServiceId().intValue());
					listTemp.add(item);
				}
				mData.add(listTemp);	
			}
			// Only the second response is returned, and onPostExecute does not use it.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// If the fragment was detached while the requests ran, getResources and getActivity
			// are unavailable, so the list is not built.
			if (isAdded()) {
				prepareList();
			}
		}
	}



	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Item it = mAdapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(getActivity(),ServiceDetailActivity.class);
		intent.putExtra("pic_url", it.getUrl());
		intent.putExtra("name", it.getName());
		intent.putExtra("detail", it.getDetail());
		intent.putExtra("price", it.getPrice());
		startActivity(intent);
		// Returning false reports the click as not consumed, although the detail screen has
		// already been started.
		return false;
	}
}
