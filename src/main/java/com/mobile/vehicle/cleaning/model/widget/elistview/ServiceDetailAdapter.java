/*
 * Narrows CustomSimpleAdapter to ItemServiceDetail rows; count, lookup and ids come from the
 * parent.
 */
package com.mobile.vehicle.cleaning.model.widget.elistview;

import android.content.Context;

import java.util.List;

/**
 * Adapter for a service's detail rows; each row is built by the callback.
 */
public class ServiceDetailAdapter extends CustomSimpleAdapter {

	public ServiceDetailAdapter(Context context, List<ItemServiceDetail> data, CustomSimpleAdapterItem item) {
		super(context, data, item);
	}
}
