/*
 * Loads and lists customer remarks for one service. When the view is created, an adapter is bound
 * to the empty dataList and a background task is started. That task posts a request for the first
 * ten remarks of serviceID, parses the JSON reply on the UI thread, refills dataList in place and
 * notifies the adapter. Rows come from the ListItem built in buildItem, which reads dataList by
 * position and masks each reviewer name through nameFormatter.
 */
package com.mobile.vehicle.cleaning.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.ServiceRemarkRequest;
import com.mobile.vehicle.cleaning.json.ServiceRemarkResponse;
import com.mobile.vehicle.cleaning.json.mian.ServiceRemark;
import com.mobile.vehicle.cleaning.model.widget.ContentListItemAdapter;
import com.mobile.vehicle.cleaning.model.widget.ListItem;
import com.mobile.vehicle.cleaning.parent.MVApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppression allows the argument constructor; when Android re-creates the fragment it calls
 * the no-argument constructor instead, so serviceID is then 0.
 */
@SuppressLint("ValidFragment")
public class ServiceFragmentRight extends Fragment {
	private View view;
	/**
	 * This is the same list instance given to the adapter; it is only cleared and refilled, never
	 * replaced, so the adapter always sees the current rows.
	 */
	private List<ServiceRemark> dataList = new ArrayList<ServiceRemark>();
	private List<ServiceRemark> listRemark = new ArrayList<ServiceRemark>();
	private ListView listViewContent;
	private ContentListItemAdapter adapter;
	/**
	 * The service whose remarks are requested; it stays 0 when the no-argument constructor is
	 * used.
	 */
	private int serviceID;

	public ServiceFragmentRight(int serviceID) {
		this.serviceID = serviceID;
	}

	public ServiceFragmentRight() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_service_right, container, false);
		listViewContent = (ListView) view.findViewById(R.id.listViewCustomRate);
		initData();
		return view;
	}

	private void initData() {
		// The adapter is attached before any data arrives, so the list shows empty until
		// onPostExecute fills dataList.
		adapter = new ContentListItemAdapter(getActivity(),dataList,buildItem());
		listViewContent.setAdapter(adapter);
		GetContentDetailTask gsdt = new GetContentDetailTask();
		// doInBackground runs off the main thread and onPostExecute runs back on it, so all
		// changes to dataList and the adapter happen on the UI thread.
		gsdt.execute();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("test", "fragment destroydestroydestroy");
	}
	
	public class GetContentDetailTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... arg0) {
			ServiceRemarkRequest srr = new ServiceRemarkRequest();
			srr.setServiceId(serviceID);
			// This asks for page 0 with at most 10 remarks; later pages are never requested here.
			srr.setCurrentPage(0);
			srr.setLimit(10);
			// This is a blocking call that returns the raw response body, or "" if the request
			// failed with an IO error.
			return HttpRequest.httpNotLoginPost(MVApplication.getInstance().getGson().toJson(srr), srr.code());
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Gson yields null for an empty body, so a failed request ends at the guard below and
			// leaves the current rows unchanged.
			ServiceRemarkResponse srrd = MVApplication.getInstance().getGson().fromJson(result, ServiceRemarkResponse.class);
			if (srrd == null || srrd.getServiceRemarks() == null) {
				return;
			}
			listRemark = srrd.getServiceRemarks();
			// A view created again loads the remarks again, so the list starts over.
			dataList.clear();
			for(int i = 0;i<listRemark.size();i++) {
				// Only the four fields shown in a row are copied into fresh objects.
				ServiceRemark sr = new ServiceRemark();
				sr.setCarCategory(listRemark.get(i).getCarCategory());
				sr.setContent(listRemark.get(i).getContent());
				sr.setCreateDate(listRemark.get(i).getCreateDate());
				sr.setName(listRemark.get(i).getName());
				
				dataList.add(sr);

			}
			// This must follow the refill; without it the ListView keeps drawing the old item
			// count.
			adapter.notifyDataSetChanged();
			System.out.print("11");
		}
	}

	private ListItem buildItem() {
		return new ListItem() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ContentViewHolder holder = null;
				// A new row inflates the layout and caches its TextViews in a holder stored as the
				// tag; a recycled row reuses that holder.
				if (convertView == null) {
					holder = new ContentViewHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.listview_item_content, null);

					holder.tvName = (TextView) convertView
							.findViewById(R.id.textViewCName);
					holder.tvCar = (TextView) convertView
							.findViewById(R.id.textViewCCar);
					holder.tvTime = (TextView) convertView
							.findViewById(R.id.textViewcTime);
					holder.tvCOntent = (TextView) convertView
							.findViewById(R.id.textViewCContent);
					convertView.setTag(holder);
				} else
					holder = (ContentViewHolder) convertView.getTag();
				
					// Names are masked; for example a name "Abc" is shown as "A**".
					holder.tvName.setText(nameFormatter(ServiceFragmentRight.this.dataList.get(position).getName()));
					holder.tvCar.setText(ServiceFragmentRight.this.dataList.get(position).getCarCategory());
					holder.tvTime.setText(ServiceFragmentRight.this.dataList.get(position).getCreateDate());
					holder.tvCOntent.setText(ServiceFragmentRight.this.dataList.get(position).getContent());
									
				return convertView;
			}
		};
	}
	public final class ContentViewHolder {
		public TextView tvName;
		public TextView tvCar;
		public TextView tvTime;
		public TextView tvCOntent;
	}

	 /**
	  * The first character is kept and "**" is appended, whatever the length. An empty name throws
	  * StringIndexOutOfBoundsException and a null name throws NullPointerException.
	  */
	 private String nameFormatter(String name){
		 String firstChar = name.substring(0,1);
		 return firstChar + "**";
	}
	public interface CallBack {
		public void getNum(int num, String content);

	}
}
