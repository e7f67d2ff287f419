/*
 * Adapter for the day list of the wash-time picker, drawing each day as a choose_item text row.
 * The adapter keeps the selected position itself. A row click updates that position, redraws all
 * rows so only the selected one gets selectedResId, then tells the optional listener. The list is
 * held as List<?>, and getText casts each item to IWashDate, so a subclass can override getText to
 * show other items.
 */
package com.mobile.vehicle.cleaning.model.widget.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.json.WashtimeResponse.IWashDate;

import java.util.List;

/**
 * The days of the wash-time picker, one choose_item row each. The selected row is drawn with
 * selectedResId, the others with normalResId; a click selects the row and is reported.
 */
public class WashDateAdapter extends BaseAdapter {

	public interface OnItemClickListener {
		void onItemClick(View v, int position);
	}

	private Context mContext;
	/**
	 * Held by reference. setmListData replaces it without redrawing.
	 */
	private List<?> mListData;
	private int selectedResId;
	private int normalResId;
	/**
	 * Starts at 0, so setTextSize must be called before rows are drawn.
	 */
	private float textSize;
	/**
	 * -1 means no row is selected, since positions start at 0.
	 */
	private int selectedPosition = -1;
	private OnItemClickListener mOnItemClickListener;

	public WashDateAdapter(Context context, List<?> listData, int selectedResId, int normalResId) {
		this.mContext = context;
		this.mListData = listData;
		this.selectedResId = selectedResId;
		this.normalResId = normalResId;
	}

	/**
	 * Every item must be an IWashDate, or the cast fails.
	 */
	protected String getText(Object item) {
		return ((IWashDate) item).getDisDay();
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is enabled here. A subclass that overrides this both greys out a row and
		// blocks its click.
		return true;
	}

	/**
	 * Call notifyDataSetChanged afterwards to show the new list. selectedPosition is kept as it
	 * was.
	 */
	public void setmListData(List<?> listData) {
		this.mListData = listData;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * Does not redraw on its own; call notifyDataSetChanged afterwards to show the change.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view must be a choose_item row, whose root is a TextView.
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false));
		view.setText(getText(mListData.get(position)));
		view.setTextSize(textSize);
		view.setEnabled(isEnabled(position));
		// With the selection at 2, row 2 gets selectedResId and every other row gets normalResId.
		view.setBackgroundResource(position == selectedPosition ? selectedResId : normalResId);
		// A new listener is set on every bind, so a recycled view reports the position it now
		// shows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isEnabled(position)) {
					return;
				}
				selectedPosition = position;
				// Redraws every row, so the old selection falls back to normalResId. Selecting 2
				// after 0 repaints row 0 normal and row 2 selected.
				notifyDataSetChanged();
				// The listener is optional; without one the click only changes the selection.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}
}
