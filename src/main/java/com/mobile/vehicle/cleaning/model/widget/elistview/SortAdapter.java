/*
 * Accepts rows of any element type but requires a SortAdapterItem callback; all list behavior is
 * the parent's.
 */
package com.mobile.vehicle.cleaning.model.widget.elistview;

import android.content.Context;

import java.util.List;

/**
 * Adapter for rows grouped under section headers; each row is built by the callback.
 */
public class SortAdapter extends CustomSimpleAdapter {

	public SortAdapter(Context context, List<?> data, SortAdapterItem item) {
		super(context, data, item);
	}
}
