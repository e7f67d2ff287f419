/*
 * Narrows CustomSimpleAdapter to SelectObject rows and CustomSimpleAdapterItem callbacks. Each
 * row's checked state lives in its SelectObject, not in the adapter.
 */
package com.mobile.vehicle.cleaning.model.widget.elistview;

import android.content.Context;

import com.mobile.vehicle.cleaning.object.SelectObject;

import java.util.List;

/**
 * Adapter for the single-choice lists of cars and addresses; each row is built by the callback.
 */
public class CustomSimpleWithCheckBoxAdapter extends CustomSimpleAdapter {

	public CustomSimpleWithCheckBoxAdapter(Context context, List<SelectObject> data, CustomSimpleAdapterItem item) {
		super(context, data, item);
	}
}
