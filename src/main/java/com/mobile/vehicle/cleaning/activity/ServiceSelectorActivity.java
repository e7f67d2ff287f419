/*
 * Lets the user pick car-cleaning services from five categories and returns the checked ones to
 * the calling screen. initData builds the image options and starts GetServiceInfoTask, which
 * fetches each category in turn and fills mDataM. When it finishes, prepareList re-checks the
 * service IDs passed in the "servicesList" extra and attaches ExpandAdapter. Both the adapter and
 * the confirm button read the same mDataM items, so a checkbox change is written straight into the
 * item that confirm later collects.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.imageload.AnimateFirstDisplayListener;
import com.mobile.vehicle.cleaning.json.ServiceSearchRequest;
import com.mobile.vehicle.cleaning.json.ServiceSearchResponse;
import com.mobile.vehicle.cleaning.json.mian.ServiceInfo;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.model.widget.elistview.ItemS;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;
import com.mobile.vehicle.cleaning.util.Global;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceSelectorActivity extends MVCBaseActivity implements ExpandableListView.OnChildClickListener{
	//////////////////////////////////////组件////////////////////////////////////
	private LinearLayout layoutTitle;
	private LinearLayout layoutTitleLeftView;
	private TitleRelativeLayout titleView;
	private	ExpandableListView mListView=null;
	private ExpandAdapter mAdapter=null;
	private Button buttonConfirm;
	/**
	 * One inner list per category, in fetch order (service types 1 to 5). The adapter holds this
	 * same object, so checkbox changes are written into these items.
	 */
	private	 List<List<ItemS>> mDataM=new ArrayList<List<ItemS>>();
	/**
	 * Filled only when confirm is pressed, then put into the result Intent as one Serializable
	 * value.
	 */
	private List<ItemS> mSelectData=new ArrayList<ItemS>();
	private Context context;
	/**
	 * Replaced in prepareList by the list of service IDs the caller passed in, which marks items
	 * that start out checked.
	 */
	List<Integer> servicesList=new ArrayList<Integer>();
	////////////////////////////////////图片加载/////////////////////////////////
	DisplayImageOptions options;// 显示图片的参数
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.fragment_first);
		getConpoents();
		initConponents();
	}

	@Override
	public void initData() {
		super.initData();
		initListData();
		// Runs off the UI thread. The list is only built in onPostExecute, once all five
		// categories are in mDataM.
		GetServiceInfoTask ts = new GetServiceInfoTask();
		ts.execute();
	}
	
	private void getConpoents() {
		context = this;
		layoutTitle = (LinearLayout) findViewById(R.id.titleServiceSelector);
		titleView = (TitleRelativeLayout) layoutTitle.findViewById(R.id.titleView);
		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);
		mListView=(ExpandableListView)findViewById(R.id.firstFragmentlist);
		buttonConfirm=(Button)findViewById(R.id.buttonSelectConfirm);
	}

	private void initConponents() {
	    titleView.setTitleTextContent(getResources().getString(R.string.service_contents));
		layoutTitleLeftView.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	private void prepareList()
	{

		// Every fetched item is compared against every passed-in ID, and matching items are marked
		// checked before the adapter first draws them.
		servicesList = (List<Integer>)getIntent().getSerializableExtra("servicesList");
        for (int x = 0; x < mDataM.size(); x++) {
			for (int y = 0; y < mDataM.get(x).size(); y++) {
				for (int z = 0; z < servicesList.size(); z++) {
					if(mDataM.get(x).get(y).getServiceID() == servicesList.get(z)){
						mDataM.get(x).get(y).setChecked(true);
					}
				}

			}
		}

		// Removes the default expand/collapse arrow from group headers.
		mListView.setGroupIndicator(null);
		// The titles must stay in the same order as the request types 1 to 5. getGroupView indexes
		// this array with the group position, which runs up to mDataM.size() - 1.
		String[] group = { getResources().getString(R.string.tehui_taozhuang),
				getResources().getString(R.string.waibu_huli),
				getResources().getString(R.string.neibu_huli),
				getResources().getString(R.string.mobai_card),
				getResources().getString(R.string.meirong_yongpin)
		};
		mAdapter=new ExpandAdapter(context,group, mDataM, imageLoader, options);
		mListView.setAdapter(mAdapter);
		// Child views get focus first, so the row checkboxes stay usable.
		mListView.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		mListView.setOnChildClickListener(this);
		// The task always adds exactly five groups, so groups 0 to 4 exist and all start expanded.
		mListView.expandGroup(0);
		mListView.expandGroup(1);
		mListView.expandGroup(2);
		mListView.expandGroup(3);
		mListView.expandGroup(4);
	}
	
    private void initListData(){
        // Built before the task starts because prepareList hands these options to the adapter. A
        // missing URL, a failed load and the placeholder all show the same drawable, and images
        // are drawn with rounded corners.
        options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.touming)
        .showImageForEmptyUri(R.drawable.touming).showImageOnFail(R.drawable.touming)
        .cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(100))
        .build();
    }
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
        case R.id.layoutLeftLayout:
            finish();
            break;
        case R.id.buttonSelectConfirm:
        	// Walks every category and collects the items whose checkbox state the adapter stored
        	// as checked.
        	for (int i = 0; i < mDataM.size(); i++) {
				for (int j = 0; j < mDataM.get(i).size(); j++) {
					if (mDataM.get(i).get(j).isChecked()) {
						mSelectData.add(mDataM.get(i).get(j));
					}
				}
			}
            System.out.println("");
        	Intent data = new Intent();
            Bundle mBundle = new Bundle();    
            mBundle.putSerializable("serviceItems", (Serializable) mSelectData);    
            data.putExtras(mBundle);  
            // Global.GET_SERVICE_CODE is passed as the result code, so the caller identifies this
            // result by that value.
            this.setResult(Global.GET_SERVICE_CODE, data);
            finish();
                break;
        default:
            break;
        }
	}

    public class GetServiceInfoTask extends AsyncTask<Void, Void, String> {
	    @Override
	    protected String doInBackground(Void... arg0) {
	    	String result = "";
	    	for (int i = 0; i <5; i++) {
				 ServiceSearchRequest ssr = new ServiceSearchRequest();
				 ssr.setType((short) (i+1));
				 ssr.setLimit(10);
				 ssr.setCurrentPage(0);
	        	 result = HttpRequest.httpNotLoginPost(MVApplication.getInstance().getGson().toJson(ssr),ssr.code());
	        	 ServiceSearchResponse ssrd = MVApplication.getInstance().getGson().fromJson(result, ServiceSearchResponse.class);
	        	 // An empty or unparseable response, or one with no service list, becomes an empty
	        	 // category instead of being skipped. This keeps the group count at five.
	        	 List<ServiceInfo>serviceInfos = ssrd == null || ssrd.getServiceInfos() == null ? new ArrayList<ServiceInfo>() : ssrd.getServiceInfos();
	        	 System.out.print("11");
	        	 List<ItemS> items=new ArrayList<ItemS>();
	        	 for (int j = 0; j < serviceInfos.size(); j++) {
	        		 // The price is kept as text, and the service ID is kept so prepareList can
	        		 // match it against the passed-in IDs.
	        		 ItemS item=new ItemS(serviceInfos.get(j).getSmallUrl(), serviceInfos.get(j).getName(), serviceInfos.get(j).getSummary(), serviceInfos.get(j).getPrice().toString(),serviceInfos.get(j).getServiceId());
					 items.add(item);
				}
	        	 // One list is added per request even when it is empty, so the list index equals
	        	 // the type minus one.
	        	 mDataM.add(items);
			}
	        return result;
	    }

	    @Override
	    protected void onPostExecute(String result) {
			// Runs on the UI thread, where building the adapter and expanding groups is allowed.
			prepareList();
        }
    }

	////////////////////////////////////////扩展列表适配/////////////////////////////////////////////
	public class ExpandAdapter extends BaseExpandableListAdapter {
		/**
		 * Shows mData as groups of ItemS rows and writes each row's checkbox state back into its
		 * ItemS.
		 */
		private LayoutInflater mInflater=null;
		private String[] mGroupStrings=null;
		private List<List<ItemS>> mData=null;
		
		private Context mContext;
		ImageLoader imageLoader;
		DisplayImageOptions options;
	    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		private class GroupViewHolder{
			TextView mGroupName;
		}
		private class ChildViewHolder{
			ImageView mIcon;
			TextView mChildName;
			TextView mPrice;
			CheckBox selected;
			LinearLayout mLayout;
		}
		public ExpandAdapter(Context ctx, String[] mGroupStrings,
				List<List<ItemS>> list,ImageLoader imageLoader,DisplayImageOptions options) {
			this.mContext = ctx;
			mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mData = list;
			this.imageLoader = imageLoader;
			this.options = options;
			this.mGroupStrings=mGroupStrings;
		}
		
		/**
		 * Only swaps the reference. The view is not refreshed until something triggers a redraw.
		 */
		public void setData(List<List<ItemS>> list) {
			mData = list;
		}
		@Override
		public int getGroupCount() {
			return mData.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mData.get(groupPosition).size();
		}

		@Override
		public List<ItemS> getGroup(int groupPosition) {
			return mData.get(groupPosition);
		}

		@Override
		public ItemS getChild(int groupPosition, int childPosition) {
			return mData.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Ids are only positions within a group, and hasStableIds reports false, so the list does
		 * not rely on them across data changes.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = mInflater.inflate(R.layout.group_item_layout,
						null);
				holder.mGroupName = (TextView)convertView.findViewById(R.id.group_name);
				convertView.setTag(holder);
			}else {
				holder = (GroupViewHolder)convertView.getTag();
			}
			holder.mGroupName.setText(mGroupStrings[groupPosition]);
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
			if (convertView == null) {
				holder = new ChildViewHolder();
				convertView = mInflater.inflate(R.layout.child_item_layout,null);
				holder.mIcon = (ImageView)convertView.findViewById(R.id.img);
				holder.mChildName = (TextView)convertView.findViewById(R.id.item_name);
				holder.selected=(CheckBox)convertView.findViewById(R.id.checkBox_item);
				holder.mPrice = (TextView)convertView.findViewById(R.id.item_price);
				holder.mLayout= (LinearLayout)convertView.findViewById(R.id.layoutChild);
				convertView.setTag(holder);
			}else {
				holder = (ChildViewHolder)convertView.getTag();
			}

			// The listener is replaced before setChecked on every bind. A recycled view would
			// otherwise keep the old row's listener, and restoring this row's state would write it
			// into the previously shown item.
			holder.selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if (isChecked) {
						mData.get(groupPosition).get(childPosition).setChecked(true);

					}
					else
					{
						mData.get(groupPosition).get(childPosition).setChecked(false);
					}
				}
				
			});

			// Restores the stored state of this row. Because the new listener is already attached,
			// this writes the same value back to the same item.
			holder.selected.setChecked(getChild(groupPosition, childPosition).isChecked());
			
	        // The item's relative image path is appended to a fixed server base address. The
	        // loader caches the image and shows the placeholder until it arrives.
	        imageLoader.displayImage("http://api.carwash.example/" + getChild(groupPosition, childPosition).getUrl(), holder.mIcon, options, animateFirstListener);
			holder.mChildName.setText(getChild(groupPosition, childPosition).getName());
			holder.mPrice.setText(MVApplication.getInstance().getResources().getString(R.string.rmb_mark)+getChild(groupPosition, childPosition).getPrice());
			// Rows alternate between two background colors by position within the group, for
			// example child 0 uses the first color and child 1 the second.
			if (childPosition % 2 == 0){
				holder.mLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			else
			{
				holder.mLayout.setBackgroundColor(Color.parseColor("#f2f3f5"));
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		

	}

	/**
	 * Returning false leaves the click unhandled. Selection happens only through the row's
	 * checkbox.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

}
