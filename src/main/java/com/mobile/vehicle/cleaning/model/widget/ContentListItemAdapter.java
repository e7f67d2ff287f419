/*
 * List adapter over service ratings. It adds nothing to CustomSimpleAdapter except fixing the
 * list's element type to ServiceRemark.
 */
package com.mobile.vehicle.cleaning.model.widget;

import android.content.Context;

import com.mobile.vehicle.cleaning.json.mian.ServiceRemark;
import com.mobile.vehicle.cleaning.model.widget.elistview.CustomSimpleAdapter;

import java.util.List;

/**
 * The ratings list; each row is built by the ListItem callback.
 */
public class ContentListItemAdapter extends CustomSimpleAdapter {

	/**
	 * The ListItem callback supplies each row's view.
	 */
	public ContentListItemAdapter(Context context, List<ServiceRemark> data, ListItem listItem) {
		super(context, data, listItem);
	}
}
