/*
 * Shows the chosen day's wash slots through WashDateAdapter's cell handling. It supplies each
 * slot's display time as the cell text and lets only open slots be picked.
 */
package com.mobile.vehicle.cleaning.model.widget.date;

import android.content.Context;

import com.mobile.vehicle.cleaning.json.WashtimeResponse.IWashtime;

import java.util.List;

/**
 * The slots of the chosen day. Only open slots (STATUS_ACTIVE) can be picked; passed and full ones
 * are shown disabled.
 */
public class WashTimeAdapter extends WashDateAdapter {

	public WashTimeAdapter(Context context, List<IWashtime> listData, int selectedResId, int normalResId) {
		super(context, listData, selectedResId, normalResId);
	}

	/**
	 * Casts every item to IWashtime, so listData must hold only IWashtime.
	 */
	@Override
	protected String getText(Object item) {
		return ((IWashtime) item).getDisTime();
	}

	@Override
	public boolean isEnabled(int position) {
		// The constant comes first in the equals call, so a slot with a null status is disabled
		// instead of throwing.
		return IWashtime.STATUS_ACTIVE.equals(((IWashtime) getItem(position)).getStatus());
	}
}
