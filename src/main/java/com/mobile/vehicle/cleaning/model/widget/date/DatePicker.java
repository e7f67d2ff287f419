/*
 * Two-pane picker for a wash appointment, with days on the left and the chosen day's time slots on
 * the right. init inflates the layout, wires both adapters and their click listeners, reads
 * orderType from the host Activity's intent and starts GetWashtimeTask. The task posts the request
 * off the UI thread. Back on the UI thread it parses the reply into groups, calls setDefaultSelect
 * to choose a day and slot, and refreshes both lists. Clicks and the default selection share the
 * two positions, selectedTime and the slot lists.
 */
package com.mobile.vehicle.cleaning.model.widget.date;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.WashtimeRequest;
import com.mobile.vehicle.cleaning.json.WashtimeResponse;
import com.mobile.vehicle.cleaning.json.WashtimeResponse.IWashDate;
import com.mobile.vehicle.cleaning.json.WashtimeResponse.IWashtime;
import com.mobile.vehicle.cleaning.parent.MVApplication;

import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

public class DatePicker extends LinearLayout {

	public class GetWashtimeTask extends AsyncTask<Short, Void, String> {
        @Override
        protected String doInBackground(Short... params) {
            WashtimeRequest request = new WashtimeRequest();
            request.setType(params[0]);
            // Serializes the request with the app's Gson and posts it with the request's code.
            return HttpRequest.httpLoginPost(MVApplication.getInstance().getGson().toJson(request), request.code());
        }

        @Override
        protected void onPostExecute(String result) {
            WashtimeResponse response = MVApplication.getInstance().getGson().fromJson(result, WashtimeResponse.class);
            // A missing reply, or one without day data, leaves both lists as they were.
            if (response == null || response.getWashdts() == null) {
                return;
            }
            groups = response.getWashdts();

            // Runs after groups is replaced and before the adapters read the positions it sets.
            setDefaultSelect();

            dateListViewAdapter.setmListData(groups);
            dateListViewAdapter.setSelectedPosition(tDatePosition);
            dateListViewAdapter.notifyDataSetChanged();

            selectedTime = children.get(tTimePosition).getResTime();
            showString = groups.get(tDatePosition).getDisDay()
                    + children.get(tTimePosition).getDisTime();

            // The slots shown, clicked and read by getShowText are childrenItem, so it takes the
            // chosen day's slots.
            childrenItem.clear();
            childrenItem.addAll(children);
            timeListViewAdapter.setmListData(childrenItem);
            timeListViewAdapter.setSelectedPosition(tTimePosition);
            timeListViewAdapter.notifyDataSetChanged();
        }
    }

	public interface OnSelectListener{
		public void getValue(String showText);
	}
	
	private ListView dateListView;
	private ListView timeListView;
	private WashDateAdapter dateListViewAdapter;
	private WashTimeAdapter timeListViewAdapter;
	/**
	 * Day list given to the date adapter; it is replaced by the reply and handed over again with
	 * setmListData.
	 */
	private List<IWashDate> groups = new LinkedList<WashtimeResponse.IWashDate>();
	/**
	 * Slot list held by the time adapter; it is changed in place with clear and addAll, so the
	 * adapter keeps the same list.
	 */
	private List<IWashtime> childrenItem = new LinkedList<WashtimeResponse.IWashtime>();
	private List<IWashtime> children = new LinkedList<WashtimeResponse.IWashtime>();

	private int tDatePosition = 0;
	private int tTimePosition = 0;
	private String showString = "";
	private String showDate = "";

	/**
	 * Reservation time of the chosen slot in epoch milliseconds; null or 0 means none, and
	 * setDefaultSelect then starts from now.
	 */
	private Long selectedTime = 0L;
	private Integer orderType = 0;
	private OnSelectListener mOnSelectListener;

	public DatePicker(Context context) {
		super(context);
		init(context);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_datepicker, this, true);
		
		dateListView = (ListView)findViewById(R.id.listView);
		dateListView.setBackgroundColor(Color.WHITE);
		
		timeListView = (ListView)findViewById(R.id.listView2);
		timeListView.setBackgroundColor(Color.GRAY);


        // Inflated against the date list but not attached, then added before setAdapter, which
        // older Android versions require for footers.
        TextView footerView = (TextView) LayoutInflater.from(context).inflate(R.layout.choose_item, dateListView, false);
        footerView.setTextSize(12);
        footerView.setText("温馨提示：最多只能预订3天以内洗车哦!");
        footerView.setTextColor(Color.GRAY);
        footerView.setGravity(Gravity.CENTER_VERTICAL);
        dateListViewAdapter = new WashDateAdapter(context, groups, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
        dateListViewAdapter.setTextSize(17);
		dateListViewAdapter.setSelectedPosition(tDatePosition);
        dateListView.addFooterView(footerView);
		dateListView.setAdapter(dateListViewAdapter);
		dateListViewAdapter.setOnItemClickListener(new WashDateAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				tDatePosition = position;
				// Only a day position gets slots: the clicked day's slots replace childrenItem in
				// place, and tTimePosition is kept, so the same slot index is read on the new day.
				if (position < groups.size()) {
					childrenItem.clear();
					childrenItem.addAll(groups.get(position).getDisTimes());
					timeListViewAdapter.notifyDataSetChanged();
					selectedTime = childrenItem.get(tTimePosition).getResTime();
				}

			}
		});

		// groups is still empty here, so nothing is added; the slots arrive through
		// GetWashtimeTask.
		if (tDatePosition < groups.size()) {
			childrenItem.addAll(groups.get(tDatePosition).getDisTimes());
		}

        timeListViewAdapter = new WashTimeAdapter(context, childrenItem, R.drawable.background_button_blue, R.drawable.choose_plate_item_selector);
        timeListViewAdapter.setTextSize(15);
        timeListViewAdapter.setSelectedPosition(tTimePosition);
        timeListView.setAdapter(timeListViewAdapter);
		timeListViewAdapter.setOnItemClickListener(new WashTimeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				tTimePosition = position;
				selectedTime = childrenItem.get(position).getResTime();
				showString = groups.get(tDatePosition).getDisDay() + childrenItem.get(position).getDisTime();

				if (mOnSelectListener!=null) {
					mOnSelectListener.getValue(showString);
				}
			}
		});

        // The context must be an Activity, or the cast throws ClassCastException; without extras,
        // orderType stays 0.
        Bundle bundle = ((Activity) context).getIntent().getExtras();
        if (bundle != null) {
            orderType = bundle.getInt("orderType", 0);
        }
		GetWashtimeTask getWashtimeTask = new GetWashtimeTask();
		getWashtimeTask.execute((short)orderType.intValue());
	}

	/**
	 * 默认选中时间,去除已过时间,默认选中最近的可预订的时间
	 */
	public void setDefaultSelect(){
		DateTime now = new DateTime();
		String nowDay = now.toString("yyyy.MM.dd");
        DateTime washTime = now;
        if (selectedTime != null && selectedTime != 0) {
            // The hour and day are read from selectedTime shifted by eight hours. The slot test
            // later subtracts the eight hours again, so it compares slots with selectedTime
            // itself, or with now minus eight hours when no time is set.
            washTime = new DateTime(selectedTime).plusHours(8);
        }
		Integer hour = washTime.getHourOfDay();//获取选中的时
        String thisDay = washTime.toString("yyyy.MM.dd");
		for (int i = 0; i < groups.size(); i++) {
			IWashDate washDt = groups.get(i);
            // Takes the first day whose display text contains the reference date as yyyy.MM.dd; if
            // no day matches, tDatePosition keeps its earlier value.
            if(washDt.getDisDay().contains(thisDay)) {
                tDatePosition = i;
                // Joda hours run from 0 to 23, so this means 22:00 or later on today's date, which
                // moves the selection to the next day's first slot.
                if(hour>=22&&hour<=24 && nowDay.equals(thisDay)) {
                    tDatePosition = i + 1;
                    tTimePosition = 0;
                }
                break;
            }
		}
		children.clear();
		children.addAll(groups.get(tDatePosition).getDisTimes());
		for (int i = 0; i < children.size(); i++) {
			IWashtime slot = children.get(i);
			// Picks the first active slot that starts at or after the reference time. If no slot
			// qualifies, the previous slot position is kept.
			if (slot.getResTime()-washTime.minusHours(8).getMillis()>=0 && slot.getStatus().equals(IWashtime.STATUS_ACTIVE)) {
				tTimePosition = i;
				break;
			}
		}
		// Scrolls both lists to the chosen day and slot.
		dateListView.setSelection(tDatePosition);
		timeListView.setSelection(tTimePosition);
	}

	/**
	 * Reads the visible slot list; before any reply arrives both lists are empty and get throws
	 * IndexOutOfBoundsException.
	 */
	public String getShowText() {
		return groups.get(tDatePosition).getDisDay()
				+ childrenItem.get(tTimePosition).getDisTime();
	}

	public Long getSelectedTime() {
		return selectedTime;
	}

	/**
	 * Affects the default selection only if it is set before the reply arrives, since
	 * onPostExecute calls setDefaultSelect.
	 */
	public void setSelectedTime(Long selectedTime) {
		this.selectedTime = selectedTime;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener){
		mOnSelectListener = onSelectListener;
	}

	public Integer getOrderType() {
		return orderType;
	}

	/**
	 * init has already started the request with the intent's type, so a later value does not
	 * change it.
	 */
	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}
}
