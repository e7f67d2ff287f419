/*
 * Feeds a two-level service list. Group headers show a title from the groups array, and children
 * show each Item's name, price and picture. Picture loading goes to the given ImageLoader with the
 * given options, and one AnimateFirstDisplayListener serves all rows. Both view kinds are recycled
 * through convertView, so every shown field is set again on each call.
 */
package com.mobile.vehicle.cleaning.model.widget.elistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.imageload.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Services in titled groups: group i is titled groups[i] and holds data.get(i).
 */
public class ExpandAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private String[] groups;
	private List<List<Item>> data;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	public ExpandAdapter(Context context, String[] groups, List<List<Item>> data,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this.mInflater = LayoutInflater.from(context);
		this.groups = groups;
		this.data = data;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getGroupCount() {
		// Capped at the shorter of the two, so a title without a data list, or a list without a
		// title, is not shown. For 3 titles and 2 lists, 2 groups appear.
		return Math.min(groups.length, data.size());
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if the inner list at that position is null. An empty inner list gives a group
		// with no children.
		return data.get(groupPosition).size();
	}

	@Override
	public List<Item> getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public Item getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions inside their group, so the same id occurs in every group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled view; a recycled header just gets its title
		// replaced.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_item_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.group_name)).setText(groups[groupPosition]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.child_item_layout, parent, false);
			// Hidden once, at inflation. Recycled child views stay hidden because nothing here
			// shows the checkbox again.
			convertView.findViewById(R.id.checkBox_item).setVisibility(View.GONE);
		}
		// The price text is the currency-mark resource followed by the price string as given. For
		// price "25" the row shows the mark and then 25.
		Item item = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.item_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.item_price)).setText(
				convertView.getResources().getString(R.string.rmb_mark) + item.getPrice());
		// The item's picture path is joined to a fixed server prefix, so getUrl must be relative.
		// A null url gives the prefix followed by "null".
		imageLoader.displayImage("http://api.carwash.example/" + item.getUrl(),
				(ImageView) convertView.findViewById(R.id.img), options, animateFirstListener);
		return convertView;
	}

	/**
	 * Every child can be clicked, so the list reports clicks on all services.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
