/*
 * Bridges a data list to a ListView. Count and item lookup read the stored list directly. Building
 * each row view is handed wholly to the ListItem callback, together with the recycled convertView
 * and the parent.
 */
package com.mobile.vehicle.cleaning.model.widget.elistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mobile.vehicle.cleaning.model.widget.ListItem;

import java.util.List;

/**
 * List adapter over a list kept by reference; each row view is built by the callback, so later
 * changes to the list show after notifyDataSetChanged.
 */
public class CustomSimpleAdapter extends BaseAdapter {

	protected Context mContext;
	private List<?> mData;
	private ListItem listItem;

	public CustomSimpleAdapter(Context context, List<?> data, ListItem listItem) {
		this.mContext = context;
		this.mData = data;
		this.listItem = listItem;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list.
	 */
	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * Ids are positions, so an id names a row only until the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return listItem.getView(position, convertView, parent);
	}
}
