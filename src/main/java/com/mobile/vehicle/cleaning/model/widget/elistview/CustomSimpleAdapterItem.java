package com.mobile.vehicle.cleaning.model.widget.elistview;

import com.mobile.vehicle.cleaning.model.widget.ListItem;

/**
 * Callback that builds one row of a CustomSimpleAdapter.
 */
public interface CustomSimpleAdapterItem extends ListItem {
}
