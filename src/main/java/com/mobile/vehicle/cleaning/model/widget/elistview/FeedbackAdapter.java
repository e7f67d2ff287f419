/*
 * Narrows CustomSimpleAdapter to ItemFeedback rows. Row building, including any remark fields, is
 * left to the callback.
 */
package com.mobile.vehicle.cleaning.model.widget.elistview;

import android.content.Context;

import java.util.List;

/**
 * Adapter for the order items to rate; each row is built by the callback.
 */
public class FeedbackAdapter extends CustomSimpleAdapter {

	public FeedbackAdapter(Context context, List<ItemFeedback> data, CustomSimpleAdapterItem item) {
		super(context, data, item);
	}
}
