/*
 * Callback that builds each row view for ImageListAdapter2's getView.
 */
package com.mobile.vehicle.cleaning.model.widget;

import android.view.View;
import android.view.ViewGroup;

public interface ListItem {
    public View getView(int position, View convertView, ViewGroup parent);
}
