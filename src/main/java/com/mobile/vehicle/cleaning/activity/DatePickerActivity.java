/*
 * Lets the user pick a wash time. The caller passes a preselected time and an order type in the
 * launch extras, and the DatePicker widget is preset with them. Pressing accept returns the
 * widget's display text and selected time with result code 10087, while the title's left area
 * closes without a result. initView inflates the layout and looks up the views, and initData then
 * sets the title and click listeners on those views, so it needs initView to have run first.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.model.widget.date.DatePicker;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;

public class DatePickerActivity extends MVCBaseActivity implements View.OnClickListener{
 
    //标题布局
    private LinearLayout layoutTitle;
    
    // 标题自定义布局
    private TitleRelativeLayout titleView;
 
    // 标题左侧布局按钮 
    private LinearLayout layoutTitleLeftView;
    
    private DatePicker datePicker;
    /**
     * Preselected time from the caller. It stays null when the launch carries no extras, and it is
     * 0 when extras exist but lack the "chooseTime" key, since Bundle.getLong falls back to 0.
     */
    private Long chooseTime;
	private Integer orderType = 0;
	
	private Button buttonAccept;
	
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_datepicker);
        getConpoents();
    }

    @Override
    public void initData() {
        super.initData();
        initConponents();
    }
     
    /**
     * 
     * 获取控件
     */
    private void getConpoents() {
    	Bundle bundle = getIntent().getExtras();
        if(bundle != null){
        	chooseTime = bundle.getLong("chooseTime");
        	// Order type defaults to 0 both when the key is absent and when there are no extras at
        	// all, because of the field initialiser.
        	orderType = bundle.getInt("orderType", 0);
        }
        // 标题自定义布局取得
        layoutTitle = (LinearLayout) findViewById(R.id.titleDatePicker); 
        datePicker = (DatePicker) findViewById(R.id.expandtab_view);
        datePicker.setSelectedTime(chooseTime);
        datePicker.setOrderType(orderType);
        // 标题自定义布局直接的控件
        titleView = (TitleRelativeLayout) layoutTitle.findViewById(R.id.titleView); 

        // 标题左侧的布局结构
        layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);
        buttonAccept = (Button)findViewById(R.id.accept);
    }
     
    /**
     * 
     * 初始化控件
     */
    private void initConponents() {

        titleView.setTitleTextContent(this.getResources().getString(R.string.timepicker_title));
        layoutTitleLeftView.setOnClickListener(this);
        buttonAccept.setOnClickListener(this);
    }

	/**
     * 
     * 点击返回上一页面或者完成按钮
     * @param v	控件
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	        case R.id.layoutLeftLayout:
	        	finish();			
				break;
	        case R.id.accept:{
	        	// The caller reads the widget's display text under "washtime" and the selected
	        	// time value under "showwashtime", both delivered with result code 10087.
	        	String showTime = datePicker.getShowText();
	        	Long chooseDate = datePicker.getSelectedTime();
	        	Intent data = new Intent();
	        	data.putExtra("washtime", showTime);
	        	data.putExtra("showwashtime", chooseDate);
	        	setResult(10087, data);
	        	finish();
	        	break;
	        }
	        default:
	            break;
		}
		
	}
	
}
