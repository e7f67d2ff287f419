/*
 * List adapter whose count and items come from a list of ItemDouble entries, while row views are
 * built entirely by a ListItem callback. The constructor stores the list, the image loader, the
 * display options and a layout inflater taken from the context. getView hands each position
 * straight to the callback.
 */
package com.mobile.vehicle.cleaning.model.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.imageload.AnimateFirstDisplayListener;
import com.mobile.vehicle.cleaning.model.widget.elistview.ItemDouble;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ImageListAdapter2 extends BaseAdapter {
    private static String TAG = "ImageListAdapter";

    private Context mContext;
    private List<ItemDouble> mData;

    private int mResource;
    private String[] mFrom;
    private int[] mTo;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private LayoutInflater mInflater;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ListItem listItem;

    public ImageListAdapter2(
            Context context, List<ItemDouble> data, int resource,
            String[] from, int[] to, ImageLoader imageLoader, DisplayImageOptions options, ListItem listItem
    ) {
        this.mContext = context;
        // Kept by reference, so changes to the caller's list show after notifyDataSetChanged.
        this.mData = data;
        this.mResource = resource;
        mFrom = from;
        mTo = to;
        this.imageLoader = imageLoader;
        this.options = options;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listItem = listItem;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids do not stay with an entry when the list is reordered.
        return position;
    }

    /**
     * Holds views for two entries per row: an icon, title, text and layout for each. It is static
     * and package-visible, so code in this package can use it.
     */
    static class ViewHolder {
        ImageView itemsIcon;
        TextView itemsTitle;
        TextView itemsText;
        RelativeLayout itemsLayout;
        ImageView itemsIcon2;
        TextView itemsTitle2;
        TextView itemsText2;
        RelativeLayout itemsLayout2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed through untouched, so view recycling is up to the ListItem.
        return listItem.getView(position, convertView, parent);
    }
}
