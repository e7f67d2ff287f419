/*
 * Shows one service's picture, name, detail and price from the launching intent's extras, above a
 * two-page ViewPager of fragments that both get the service id. Two tab buttons and page swipes
 * keep the title and button highlight in step with the visible page. The order button checks the
 * stored login cookie: with none it sends the user to login, otherwise it wraps the same extras
 * into one ItemS and opens AddNewOrderActivity with it under "serviceItems". onCreate must find
 * views and build the image options before initConponents reads the intent and starts loading.
 */
package com.mobile.vehicle.cleaning.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.fragment.ServiceFragmentLeft;
import com.mobile.vehicle.cleaning.fragment.ServiceFragmentRight;
import com.mobile.vehicle.cleaning.imageload.AnimateFirstDisplayListener;
import com.mobile.vehicle.cleaning.model.widget.CustomFragmentAdapter;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.model.widget.elistview.ItemS;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.util.UserLoginInfoShared;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceDetailActivity extends FragmentActivity implements View.OnClickListener{
	
    private TextView textViewName;
    private TextView textViewDetail;
    private TextView textViewPrice;
    private ImageView imageViewPic;
    
    private Button buttonServiceDetail;
    private Button buttonCustomerRate;
    
    private Button btnOrder;
    
    
    private LinearLayout layoutTitle;
    private TitleRelativeLayout titleView;
    private LinearLayout layoutTitleLeftView;
    
    /**
     * Assigned in initConponents from getIntent(); the order handler reads it only at click time,
     * after onCreate has finished.
     */
    private Intent intent;
    
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    
    /**
     * Falls back to 0 when the intent has no "serviceID" extra.
     */
    private int serviceID;
    
	/**
	 * Emptied and given a single item on each order click, so the list sent never grows.
	 */
	private List<ItemS> mSelectData = new ArrayList<ItemS>();
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MVApplication.getInstance().addActivity(this);
		// Has to come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_service_detail);
		
		getConpoents();
		initConponents();
	}
	
	private void getConpoents() {
		// Builds the display options that the image loads in initConponents pass in; without this
		// they would receive null options.
		initListData();
		layoutTitle = (LinearLayout)findViewById(R.id.titleServiceDetail);
		titleView = (TitleRelativeLayout)layoutTitle.findViewById(R.id.titleView);
		layoutTitleLeftView = (LinearLayout)findViewById(R.id.layoutLeftLayout);
		
		imageViewPic = (ImageView)findViewById(R.id.imgDetail);		
		textViewName = (TextView)findViewById(R.id.item_name_detail);
		textViewDetail = (TextView)findViewById(R.id.item_detail_detail);
		textViewPrice = (TextView)findViewById(R.id.item_price_detail);
		
		buttonServiceDetail = (Button)findViewById(R.id.buttonServiceDetail);
		buttonCustomerRate = (Button)findViewById(R.id.buttonCustomerRate);
		
		btnOrder = (Button)findViewById(R.id.order);
		btnOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null or empty cookie counts as logged out.
					if(UserLoginInfoShared.getCookie(MVApplication.getInstance()) == null
							|| UserLoginInfoShared.getCookie(MVApplication.getInstance()).equals("")){
						Toast.makeText(v.getContext(), getResources().getString(R.string.not_login_prompt), Toast.LENGTH_LONG).show();
						MVApplication.getInstance().resetToLoginActivity();
					}else{
						ItemS item = new ItemS();
						item.setName(intent.getStringExtra("name"));
						item.setDetail(intent.getStringExtra("detail"));
						item.setPrice(intent.getStringExtra("price"));
						item.setServiceID(intent.getIntExtra("serviceID", 0));
						mSelectData.clear();
						mSelectData.add(item);
						Intent data = new Intent(v.getContext(),AddNewOrderActivity.class);   
						Bundle mBundle = new Bundle();  
						// ArrayList is Serializable; each ItemS must be too, or writing the extras
						// into the intent fails.
						mBundle.putSerializable("serviceItems",(Serializable)mSelectData);
						data.putExtras(mBundle);  
						startActivity(data);
					}
				}
			});
	}
	
	private void initConponents() {
		titleView.setTitleTextContent(getResources().getString(R.string.service_detail));
		layoutTitleLeftView.setOnClickListener(this);
		
		buttonServiceDetail.setOnClickListener(this);
		buttonCustomerRate.setOnClickListener(this);
		
		intent = getIntent();
		// URL is the fixed base plus the "pic_url" extra; a missing extra appends the text "null".
		imageLoader.displayImage("http://api.carwash.example/" + intent.getStringExtra("pic_url"), imageViewPic,options,animateFirstListener);
		textViewName.setText(intent.getStringExtra("name"));
		textViewDetail.setText(intent.getStringExtra("detail"));
		// A missing price shows as "¥null", since string concatenation turns null into that text.
		textViewPrice.setText("¥" + intent.getStringExtra("price"));
		
		serviceID = intent.getIntExtra("serviceID",0);
		initViewPager();
		
		// Load the image again shortly after layout
		handler.postDelayed(new Runnable() {
			public void run() {
				imageLoader.displayImage("http://api.carwash.example/" + intent.getStringExtra("pic_url"), imageViewPic, options, animateFirstListener);
			}
		}, 100);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Restyles with drawable backgrounds, then switches page; if the page really changes,
			// onPageSelected runs and replaces these backgrounds with flat colours.
			case R.id.buttonServiceDetail:
				titleView.setTitleTextContent(getResources().getString(R.string.service_detail));
				buttonServiceDetail.setTextColor(Color.parseColor("#ffffff"));
				buttonServiceDetail.setBackgroundResource(R.drawable.background_half_top_corner_blue);
				
				buttonCustomerRate.setTextColor(Color.parseColor("#747474"));
				buttonCustomerRate.setBackgroundResource(R.drawable.background_half_top_corner_gray);
				
				viewPager.setCurrentItem(0);	
				break;
			case R.id.buttonCustomerRate:
				titleView.setTitleTextContent(getResources().getString(R.string.customer_rate));
				
				buttonServiceDetail.setTextColor(Color.parseColor("#747474"));
				buttonServiceDetail.setBackgroundResource(R.drawable.background_half_top_corner_gray);
				
				buttonCustomerRate.setTextColor(Color.parseColor("#ffffff"));
				buttonCustomerRate.setBackgroundResource(R.drawable.background_half_top_corner_blue);
				viewPager.setCurrentItem(1);
				break;
			case R.id.layoutLeftLayout:
				finish();
				break;
		}
	}

	private void initViewPager() {
		viewPager = (ViewPager)findViewById(R.id.content_detail);
		
        fragmentList = new ArrayList<Fragment>();
        // Both pages get serviceID through the constructor and differ only in the "type" argument,
        // "today" or "all".
        ServiceFragmentLeft fragmentLeft = new ServiceFragmentLeft(serviceID);
        ServiceFragmentRight fragmentRight = new ServiceFragmentRight(serviceID);
       
        Bundle bundleLeft = new Bundle();
        bundleLeft.putString("type", "today");
        fragmentLeft.setArguments(bundleLeft);
        
        Bundle bundleRight = new Bundle();
        bundleRight.putString("type", "all");
        fragmentRight.setArguments(bundleRight);
        fragmentList.add(fragmentLeft);
        fragmentList.add(fragmentRight);

        // Page 0 is the left fragment and page 1 the right one, matching the cases in
        // onPageSelected and the tab buttons.
        viewPager.setAdapter(new CustomFragmentAdapter(getSupportFragmentManager(), fragmentList));
        
        viewPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so the first page raises no callback and
        // the buttons keep their layout styles.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @SuppressLint("ResourceAsColor")
		@Override
        public void onPageSelected(int position) {
                switch (position) {
                case 0:
                	titleView.setTitleTextContent(getResources().getString(R.string.service_detail));
    				
    				buttonServiceDetail.setTextColor(Color.parseColor("#ffffff"));
    				buttonServiceDetail.setBackgroundColor(Color.parseColor("#079bf5"));
    				
    				buttonCustomerRate.setTextColor(Color.parseColor("#747474"));
    				buttonCustomerRate.setBackgroundColor(Color.parseColor("#d9d9d9"));
                    break;
                case 1:
                	titleView.setTitleTextContent(getResources().getString(R.string.customer_rate));
    				
    				buttonServiceDetail.setTextColor(Color.parseColor("#747474"));
    				buttonServiceDetail.setBackgroundColor(Color.parseColor("#d9d9d9"));
    				
    				buttonCustomerRate.setTextColor(Color.parseColor("#ffffff"));
    				buttonCustomerRate.setBackgroundColor(Color.parseColor("#079bf5"));
                    break;
                default:
                    break;
                }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
                
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
                
        }
        
    }
	
	
	/**
	 * Bound to the main looper since the activity is constructed on the main thread; used only for
	 * the delayed reload.
	 */
	private Handler handler = new Handler();
	/**
	 * Stays null until initListData runs in getConpoents.
	 */
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	private void initListData(){
		// Loads show the same placeholder drawable while waiting, on an empty URI and on failure,
		// cache in memory and on disk, and draw with corners rounded at a radius of 100 pixels.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.touming)
		.showImageForEmptyUri(R.drawable.touming)
		.showImageOnFail(R.drawable.touming)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(100))
		.build();
	}
}
