/*
 * Shows the user's orders in one list with two sections, unfinished and finished, plus a button
 * row that opens the new-order screen. onCreateView wires the views, builds the adapter over mData
 * and starts GetOrderInfoTask. That task runs two searches off the UI thread, and its
 * onPostExecute turns both replies into rows through prepareList before telling the adapter. The
 * row builder asks getPositionForFirstSection whether a row starts its section and should show a
 * header. Tapping a row's title or time opens that order, and a successful return from the
 * new-order screen runs the load again.
 */
package com.mobile.vehicle.cleaning.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.activity.AddNewOrderActivity;
import com.mobile.vehicle.cleaning.activity.UnDoneOrderActivity;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.PorderSearchRequest;
import com.mobile.vehicle.cleaning.json.PorderSearchResponse;
import com.mobile.vehicle.cleaning.json.mian.Porder;
import com.mobile.vehicle.cleaning.model.widget.elistview.SortAdapter;
import com.mobile.vehicle.cleaning.model.widget.elistview.SortAdapterItem;
import com.mobile.vehicle.cleaning.object.OrderEntity;
import com.mobile.vehicle.cleaning.parent.MVApplication;

import java.util.ArrayList;
import java.util.List;

public class SecondFragment extends Fragment implements OnClickListener {

	private SortAdapter sAdapter;
	/**
	 * Shared by the adapter, the row builder and the task. It is only cleared and refilled, never
	 * reassigned, so the adapter created in initConponents keeps reading the same list object.
	 * Each entry's type is its section index: 0 for unfinished, 1 for finished.
	 */
	private List<OrderEntity> mData = new ArrayList<OrderEntity>();
	LinearLayout layoutAddNew;
	
	private ListView listViewSearch;
	private Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_second, container, false);
		layoutAddNew = (LinearLayout) view.findViewById(R.id.layoutAddNewOrder);
		layoutAddNew.setOnClickListener(this);
		// 构建适配器
		getConponents(view);
		initConponents();

		return view;
	}

	private void getConponents(View view){
		listViewSearch = (ListView) view.findViewById(R.id.listViewOrderList);
	}
	
	private void initConponents() {
		// Kept for the row builder, which inflates each new row from it.
		this.context = getActivity();
		sAdapter = new SortAdapter(getActivity(), mData, buildItem());
		listViewSearch.setAdapter(sAdapter);
		
		// The list stays empty until the task's onPostExecute fills mData.
		getInfo();
	}

	private void getInfo() {
		GetOrderInfoTask goit = new GetOrderInfoTask();
		goit.execute();
	}

	private SortAdapterItem buildItem(){
		return new SortAdapterItem() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				SortViewHolder viewHolder = null;
				if (null == convertView) {
					viewHolder = new SortViewHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.item_second_fragment, null);
					viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
					viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
					viewHolder.tvDivider = (TextView) convertView.findViewById(R.id.middleDivider);
					viewHolder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (SortViewHolder) convertView.getTag();
				}

				// A row shows its section header only when it is the first row of its type. With
				// types [0, 0, 1], getPositionForFirstSection returns 0 for type 0 and 2 for type
				// 1, so rows 0 and 2 show headers and row 1 does not.
				final int typeCuttent = mData.get(position).getType();
				if (position == getPositionForFirstSection(mData, typeCuttent)) {
					viewHolder.tvLetter.setVisibility(View.VISIBLE);
					// The divider is hidden in both branches.
					viewHolder.tvDivider.setVisibility(View.GONE);
					viewHolder.tvLetter.setText(mData.get(position).getCollectionName());
					viewHolder.tvTitle.setText(mData.get(position).getTitle());
					viewHolder.textViewTime.setText(mData.get(position).getTime());
				} else {
					viewHolder.tvLetter.setVisibility(View.GONE);
					viewHolder.tvDivider.setVisibility(View.GONE);
					viewHolder.tvTitle.setText(mData.get(position).getTitle());
					viewHolder.textViewTime.setText(mData.get(position).getTime());
				}

			
				// The listener is set again on every bind, so a recycled view always opens the
				// position it shows now rather than the one it was first built for.
				viewHolder.tvTitle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Rows whose order id is 0 open nothing; the empty-section rows from
						// prepareList pass 0 as their last argument.
						if(!"".equals(mData.get(position).getPorderID())&&mData.get(position).getPorderID()!=0){
							jumpToOtherActivityWithOrderID(getActivity(), UnDoneOrderActivity.class,mData.get(position).getPorderID(),
									mData.get(position).getType());
						}
					}
				});
				
				// Same check and same target as the title, so tapping either text opens the order.
				viewHolder.textViewTime.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!"".equals(mData.get(position).getPorderID())&&mData.get(position).getPorderID()!=0){
							jumpToOtherActivityWithOrderID(getActivity(), UnDoneOrderActivity.class,mData.get(position).getPorderID(),
									mData.get(position).getType());
						}
					}
				});
				return convertView;
			}
		};
	}
	 static final class SortViewHolder {
	    TextView tvTitle;
	    TextView tvLetter;
	    TextView tvDivider;
	    TextView textViewTime;
	  }
	 
	/**
	 * Appends the rows for section i (0 unfinished, 1 finished) parsed from one JSON reply. Calls
	 * must come in section order, because a section's header is drawn on the first row found with
	 * its type.
	 */
	private void prepareList(String result,int i){
		PorderSearchResponse ssrd = MVApplication.getInstance().getGson().fromJson(result, PorderSearchResponse.class);
		// A section whose query got no answer is left out.
		if (ssrd == null || ssrd.getPorders() == null) {
			return;
		}
		List<Porder> porders = ssrd.getPorders();
		
		/**
		 * 未完成订单数为0时，给出无订单提示
		 */
		if((i+1)==1&&porders.size()==0){
			OrderEntity oe = new OrderEntity(this.getResources().getString(R.string.no_undone_order_data), "",this.getResources().getString(R.string.undone_order),i,0);
			mData.add(oe);
		}
		/**
		 * 已完成订单数为0时，给出无订单提示
		 */
		else if((i+1)==2&&porders.size()==0){
			OrderEntity oe = new OrderEntity(this.getResources().getString(R.string.no_done_order_data), "",this.getResources().getString(R.string.done_order),i,0);
			mData.add(oe);
		}
		// Each order becomes one row built from its car, creation time, the section's label, the
		// section index and the order id.
		for(int j=0;j<porders.size();j++){
			OrderEntity oe;
			if(i==0){
				oe = new OrderEntity(porders.get(j).getCar(), porders.get(j).getCreateTime(),this.getResources().getString(R.string.undone_order),i,porders.get(j).getPorderId());
			}
			else{
				oe = new OrderEntity(porders.get(j).getCar(), porders.get(j).getCreateTime(),this.getResources().getString(R.string.done_order),i,porders.get(j).getPorderId());
			}
			mData.add(oe);
		}
	}
	
	/**
	 * Runs both queries one after the other in the background. mData is refilled on the UI thread
	 * once both have answered, and the adapter is told at once, so the list never sees it change
	 * unannounced.
	 */
	public class GetOrderInfoTask extends AsyncTask<Void, Void, String> {
		/**
		 * Filled by doInBackground and read by onPostExecute; index i holds the reply for status
		 * (i+1)*10, so 0 is unfinished and 1 is finished.
		 */
		private String[] results = new String[2];
		
		@Override
		protected String doInBackground(Void... params) {
			String result="";
			for(int i=0;i<2;i++){
				PorderSearchRequest psr = new PorderSearchRequest();
				// Each search asks for the first page with a limit of 10.
				psr.setCurrentPage(0);
				psr.setLimit(10);
				psr.setStatus((short)((i+1)*10));  //10对应未完成订单，20对应已完成订单
				result = HttpRequest.httpLoginPost(MVApplication.getInstance().getGson().toJson(psr), psr.code());
				results[i] = result;
			}
			// Only the last reply is returned; onPostExecute reads both replies from results
			// instead.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The screen may have been left while the orders loaded.
			if (!isAdded()) {
				return;
			}
			// Cleared only here, after both replies are in, so the old rows stay on screen while
			// the load runs.
			mData.clear();
			for(int i=0;i<2;i++){
				prepareList(results[i],i);
			}
			sAdapter.notifyDataSetChanged();
		}
	}
	
	private List<OrderEntity> getData2() {
		List<OrderEntity> list = new ArrayList<OrderEntity>();
		OrderEntity oE = new OrderEntity();
		oE.setTitle("12345");
		oE.setType(1);
		oE.setCollectionName("type1");
		list.add(oE);

		OrderEntity oE1 = new OrderEntity();
		oE1.setTitle("\ufffd\ufffd\u027d\ufffd\ufffd\ufffd\u03fb\ufffd");
		oE1.setType(1);
		oE1.setCollectionName("type1");
		list.add(oE1);
		
		OrderEntity oE2 = new OrderEntity();
		oE2.setTitle("\ufffd\u03fb\ufffd\u00fb\ufffd\ufffd");
		oE2.setType(2);
		oE2.setCollectionName("type2");
		list.add(oE2);

		OrderEntity oE3 = new OrderEntity();
		oE3.setTitle("\ufffd\ufffd\ufffd\ufffd\u0421\ufffd\ufffd\ufffd\ufffd");
		oE3.setType(3);
		oE3.setCollectionName("type3");
		list.add(oE3);
		
		OrderEntity oE4 = new OrderEntity();
		oE4.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\u043c\ufffd\u05bb");
		oE4.setType(3);
		oE4.setCollectionName("type3");
		list.add(oE4);
		
		OrderEntity oE5 = new OrderEntity();
		oE5.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd");
		oE5.setType(3);
		oE5.setCollectionName("type3");
		list.add(oE5);

		return list;

	}
	
	/**
	 * Scans from index 0 and returns the first index whose type equals type, or -1 when no entry
	 * matches. It runs on every bind, so each bind costs time linear in the list size.
	 */
	private int getPositionForFirstSection(List<OrderEntity> data, int type) {
		int position = -1;
		int sortInt = 0;
		for (int i = 0; i < data.size(); i++) {
			sortInt = data.get(i).getType();
			if (type != sortInt)
				continue;
			position = i;
			break;
		}
		return position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutAddNewOrder:
			jumpToOtherActivity(getActivity(), AddNewOrderActivity.class);
			break;
		}
	}

	protected void jumpToOtherActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Request code 101. onActivityResult does not check it, so the result code alone decides
		// whether the list reloads.
		startActivityForResult(intent, 101);
	}
	
	/**
	 * Passes the order id and the section index as the "orderID" and "type" extras.
	 */
	protected void jumpToOtherActivityWithOrderID(Context context, Class<?> cls,Integer orderID,int i) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("orderID", orderID);
		intent.putExtra("type", i);
		startActivity(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {         
		super.onActivityResult(requestCode, resultCode, data); 
		
		switch (resultCode) { 
		// Only RESULT_OK reloads the list; any other result leaves it as it is.
		case Activity.RESULT_OK:
			getInfo();
			break;
		default:
			break;
		}
	}
	
}
