package com.mobile.vehicle.cleaning.model.widget.elistview;

/**
 * Callback that builds one row of a SortAdapter.
 */
public interface SortAdapterItem extends CustomSimpleAdapterItem {
}
