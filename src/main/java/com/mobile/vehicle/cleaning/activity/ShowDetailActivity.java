/*
 * Shows a two-column list of services of one type and opens a service's detail screen when either
 * half of a row is tapped. The launching intent supplies the title and the type. initData reads
 * them, builds the image options, wires the pull listeners and starts RefreshServiceInfoTask,
 * which posts a search for the first ten services of that type. Its result is turned into flat
 * Item objects in mData, padded to an even count and paired into ItemDouble rows in mDataDouble,
 * which the adapter renders through the ListItem from buildListItem. Pulling down repeats the same
 * search through the shared task queue.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.ab.view.titlebar.AbTitleBar;
import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.imageload.AnimateFirstDisplayListener;
import com.mobile.vehicle.cleaning.json.ServiceSearchRequest;
import com.mobile.vehicle.cleaning.json.ServiceSearchResponse;
import com.mobile.vehicle.cleaning.json.mian.ServiceInfo;
import com.mobile.vehicle.cleaning.model.widget.ImageListAdapter2;
import com.mobile.vehicle.cleaning.model.widget.ListItem;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.model.widget.elistview.Item;
import com.mobile.vehicle.cleaning.model.widget.elistview.ItemDouble;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailActivity extends MVCBaseActivity {
	private LinearLayout layoutTitle;
	private TitleRelativeLayout titleView;
	private LinearLayout layoutTitleLeftView;

	// 下拉列表
	private AbPullListView mAbPullListView = null;

	// 页码
	private int currentPage = 1;

	// 任务队列
	private AbTaskQueue mAbTaskQueue = null;
	private ArrayList<String> mPhotoList = new ArrayList<String>();

	private AbTitleBar mAbTitleBar = null;

	private ImageListAdapter2 myListViewAdapter = null;

	private Context context;

	private int total = 50;
	private int pageSize = 15;
	private AbTaskItem itemRefresh;
	private AbTaskItem itemGerMore;

	private ImageLoadingListener animateFirstListener =new AnimateFirstDisplayListener();	
	ImageLoader imageLoader=ImageLoader.getInstance(); 
	private AbTaskQueue abTaskQueue;
	/**
	 * mData holds the services in response order. mDataDouble holds them two per row; getView
	 * reads it directly, and the adapter was built with this same list, so it is cleared and
	 * refilled in place rather than reassigned.
	 */
	private List<Item> mData;
	private List<ItemDouble> mDataDouble;
	/**
	 * Assigned in initListData, which runs from initData.
	 */
	DisplayImageOptions options;
	private String title;
	/**
	 * Service type from the launching intent, default 0; each search sends it narrowed to a short.
	 */
	private int type;
	
	/**
	 * The lists exist before any lifecycle call, so getConpoents can hand mDataDouble to the
	 * adapter and onPostExecute can clear both lists.
	 */
	public ShowDetailActivity(){
		abTaskQueue=AbTaskQueue.getInstance();
		mData=new ArrayList<Item>();
		mDataDouble=new ArrayList<ItemDouble>();
	}
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_show_detail);
		// Must follow setContentView, since every lookup in getConpoents searches that layout.
		getConpoents();
	}

	@Override
	public void initData() {
		super.initData();
		initConponents();
	}

	/**
	 * 组件获取
	 */
	private void getConpoents() {
		layoutTitle = (LinearLayout) findViewById(R.id.titleShowDetail);
		titleView = (TitleRelativeLayout) layoutTitle
				.findViewById(R.id.titleView);
		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);
		// Used later by getView's inflater and by the intents that open the detail screen.
		context=this;
		// 创建任务队列
		mAbTaskQueue = AbTaskQueue.getInstance();
	

		// 初始化
		mAbPullListView = (AbPullListView) findViewById(R.id.listViewShowDetail);
		// 下拉刷新
		mAbPullListView.setPullRefreshEnable(true);
		// 上拉加载更多
		mAbPullListView.setPullLoadEnable(true);
	
		Drawable load_drawable = getResources().getDrawable(
				R.drawable.progress_circular);
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				load_drawable);
		// The footer gets a Drawable from a second getDrawable call instead of reusing the
		// header's object.
		load_drawable = getResources().getDrawable(
				R.drawable.progress_circular);
		mAbPullListView.getFooterView().setFooterProgressBarDrawable(
				load_drawable);
		// 使用自定义的Adapter
		myListViewAdapter = new ImageListAdapter2(this, mDataDouble,
				R.layout.custom_listview_item, null, null, imageLoader,
				options, buildListItem());
		// The list shows no rows until the first search returns and fills mDataDouble.
		mAbPullListView.setAdapter(myListViewAdapter);
		
	}
	/**
	 * 组件初始化
	 */
	private void initConponents() {
		Intent intent = getIntent();
		title=intent.getStringExtra("title");
		// A missing "type" extra searches type 0, and a missing "title" leaves title null.
		type=intent.getIntExtra("type", 0);
		initListData();
		
		titleView.setTitleTextContent(title);
		layoutTitleLeftView.setOnClickListener(this);
		prepareListener();
		// The first load starts at once, without the pull header showing.
		RefreshServiceInfoTask ut=new RefreshServiceInfoTask();
		ut.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutLeftLayout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 准备上下拉 事件
	 */
	private void prepareListener() {
		// 创建刷新任务
		itemRefresh = new AbTaskItem();
	
		// 创建更多任务
		itemGerMore = new AbTaskItem();

		// get waits 500 ms and then starts a new RefreshServiceInfoTask, which reloads the rows
		// when its own result arrives; update stops the header's refresh state without waiting for
		// that search.
		itemRefresh.listener = new AbTaskListener() {

		
			@Override
			public void update() {
				super.update();
				// 停止刷新
				mAbPullListView.stopRefresh();
			}

			@Override
			public void get() {
				super.get();
				// 模拟耗时的操作
			
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A new task object each time, because an AsyncTask instance can be executed only
				// once.
				RefreshServiceInfoTask ut=new RefreshServiceInfoTask();
				ut.execute();
				
			}
		};

		// 创建更多任务
		itemGerMore.listener = new AbTaskListener() {

			@Override
			public void update() {
				super.update();
				// 停止加载更多
				mAbPullListView.stopLoadMore();
			}

			@Override
			public void get() {
				// Only waits 500 ms and makes no request, so pulling up leaves the rows unchanged
				// before update stops the footer.
				super.get();
				// 模拟耗时的操作
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};

		// Both pull gestures run their task item on the queue instance obtained in the
		// constructor.
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
	
			@Override
			public void onRefresh() {
				abTaskQueue.execute(itemRefresh);
			}

			@Override
			public void onLoadMore() {
				abTaskQueue.execute(itemGerMore);
			}
		});
	}

	/* 初始化Item */
	private ListItem buildListItem() {
		/* 创建Item渲染结构体, 并添加View对象 */
		return new ListItem() {

			/* 提供Item渲染视图对象 */
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				ViewHolder holder;
				// Rows are recycled: a new row inflates custom_listview_item and caches its eight
				// child views in a ViewHolder tag, while a reused row reads them back from the
				// tag.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.custom_listview_item, parent, false);
					holder = new ViewHolder();
					holder.itemsIcon = (ImageView) convertView
							.findViewById(R.id.imageViewInItemLeft);
					holder.itemsTitle = (TextView) convertView
							.findViewById(R.id.textViewTitleInItemLeft);
					holder.itemsText = (TextView) convertView
							.findViewById(R.id.textViewPriceInItemLeft);
					holder.itemsLayout = (RelativeLayout) convertView
							.findViewById(R.id.layoutInItemLeft);
					
					holder.itemsIcon2 = (ImageView) convertView
							.findViewById(R.id.imageViewInItemRight);
					
					holder.itemsTitle2 = (TextView) convertView
							.findViewById(R.id.textViewTitleInItemRight);
					holder.itemsText2 = (TextView) convertView
							.findViewById(R.id.textViewPriceInItemRight);
					holder.itemsLayout2 = (RelativeLayout) convertView
							.findViewById(R.id.layoutInItemRights);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// position indexes mDataDouble, one row per pair, so row 0 shows services 0 and 1.
				holder.itemsTitle.setText(mDataDouble.get(position).getItemLeft().getDetail());
				holder.itemsText.setText(getResources().getString(
						R.string.rmb_mark)
						+ mDataDouble.get(position).getItemLeft().getPrice());
			    // The image address is a fixed base address followed by the item's relative url.
			    imageLoader.displayImage("http://api.carwash.example/"+mDataDouble.get(position).getItemLeft().getUrl(), holder.itemsIcon, options, animateFirstListener);
			    //动态加载图片
			    holder.itemsLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The row is looked up again at tap time through the captured position, so
						// the extras reflect mDataDouble as it is then.
						ItemDouble itemDouble=mDataDouble.get(position);
						Intent intent=new Intent(context,ServiceDetailActivity.class);
						intent.putExtra("pic_url", itemDouble.getItemLeft().getUrl());
						intent.putExtra("name", itemDouble.getItemLeft().getName());
						intent.putExtra("detail", itemDouble.getItemLeft().getDetail());
						intent.putExtra("price", itemDouble.getItemLeft().getPrice());
						intent.putExtra("serviceID", itemDouble.getItemLeft().getServiceID());  
						startActivity(intent);
					}
				});
			    
			    //对item的第二个处理
			    if(mDataDouble.get(position).getItemRight().getServiceID()!=-1){
			    	// A right item with serviceID -1 is the padding added for an odd count; any
			    	// other id fills the right half and makes it tappable.
			    	holder.itemsTitle2.setText(mDataDouble.get(position).getItemRight().getDetail());
					// Reset to VISIBLE because a recycled row may have been hidden by the padding
					// case.
					holder.itemsText2.setVisibility(View.VISIBLE);
					holder.itemsText2.setText(getResources().getString(R.string.rmb_mark)
							+ mDataDouble.get(position).getItemRight().getPrice());
				   
					imageLoader.displayImage("http://api.carwash.example/"+mDataDouble.get(position).getItemRight().getUrl(), holder.itemsIcon2, options, animateFirstListener);
				   
				    holder.itemsLayout2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ItemDouble itemDouble=mDataDouble.get(position);
							Intent intent=new Intent(context,ServiceDetailActivity.class);
							intent.putExtra("pic_url", itemDouble.getItemRight().getUrl());
							intent.putExtra("name", itemDouble.getItemRight().getName());
							intent.putExtra("detail", itemDouble.getItemRight().getDetail());
							intent.putExtra("price", itemDouble.getItemRight().getPrice());
							intent.putExtra("serviceID", itemDouble.getItemRight().getServiceID());
							startActivity(intent);
						}
					});
			    }else {
			    	// For example, with five services row 2 pairs service 4 with the padding item,
			    	// so its right price is hidden.
			    	holder.itemsText2.setVisibility(View.GONE);
			    	// A recycled view still shows and opens the service it held before.
			    	holder.itemsTitle2.setText("");
			    	// An empty address makes the loader show the empty-uri drawable set in
			    	// initListData in place of the recycled picture.
			    	imageLoader.displayImage("", holder.itemsIcon2, options, animateFirstListener);
			    	holder.itemsLayout2.setOnClickListener(null);
				}

				return convertView;
			}
		};
	}

	/**
	 * 图片显示配置
	 */

	private void initListData() {
		// Placeholder, empty-uri and failure images are all the same drawable, memory and disc
		// caching let rows scrolled back into view reuse loaded images, and a corner radius of 0
		// draws square corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.touming) // 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.touming)// image连接地址为空时
				.showImageOnFail(R.drawable.touming) // image加载失败
				.cacheInMemory(true) // 加载图片时会在内存中加载缓存
				.cacheOnDisc(true) // 加载图片时会在磁盘中加载缓存
				.displayer(new RoundedBitmapDisplayer(0)) // 设置用户加载图片task(这里是圆角图片显示)
				.build();
	}
	
	/**
	 * Each run fetches the same first page, so a refresh replaces the rows rather than appending
	 * to them.
	 */
	public class RefreshServiceInfoTask extends AsyncTask<Void, Void, String> {

		public RefreshServiceInfoTask() {
			super();
		}

		@Override
		protected String doInBackground(Void... params) {
			ServiceSearchRequest ssr = new ServiceSearchRequest();
			// Asks for page 0 with a limit of 10 for the intent's type.
			ssr.setType((short) type);
			ssr.setLimit(10);
			ssr.setCurrentPage(0);
			// Runs on the background thread; the raw response string goes to onPostExecute on the
			// UI thread.
			return HttpRequest.httpNotLoginPost(MVApplication.getInstance()
					.getGson().toJson(ssr), ssr.code());
		}

		@Override
		protected void onPostExecute(String result) {
			// Gson returns null for a null or empty string, which the check below handles like a
			// missing list.
			ServiceSearchResponse ssrd = MVApplication.getInstance().getGson()
					.fromJson(result, ServiceSearchResponse.class);
			// Without an answer the rows stay as they were.
			if (ssrd == null || ssrd.getServiceInfos() == null) {
				return;
			}
			List<ServiceInfo> serviceInfos = ssrd.getServiceInfos();
			
			System.out.print("11");
			Item item;
			
			// Clearing first makes each response replace the previous rows.
			mData.clear();
			for(int j=0;j<serviceInfos.size();j++){
				item= new Item(serviceInfos.get(j).getSmallUrl(),serviceInfos.get(j).getName(),serviceInfos.get(j).getSummary(),
								serviceInfos.get(j).getPrice().toString(),serviceInfos.get(j).getServiceId().intValue());
					mData.add(item);
					System.out.println("http://api.carwash.example/"+serviceInfos.get(j).getSmallUrl());
			}

			// An item with serviceID -1 keeps the count even so every row has a right item, and
			// getView treats -1 as an empty half.
			if (mData.size() % 2 != 0) {
				mData.add(new Item("", "", "","",-1));
			}//保证图片为偶数排列
			// For example, 7 services become 8 items and 4 rows, and row i takes items 2i and
			// 2i+1.
			int halfSize=mData.size()/2;
			mDataDouble.clear();
			for(int i=0;i<halfSize;i++){
				
					ItemDouble itemDouble = new ItemDouble();
					itemDouble.setItemLeft(mData.get(i*2));
					itemDouble.setItemRight(mData.get(i*2+1));

					mDataDouble.add(itemDouble);
				
			}

			// The list redraws from the refilled mDataDouble.
			myListViewAdapter.notifyDataSetChanged();
		}

	}
	
	/** ViewHolder */
	
		 class ViewHolder {
		/**
		 * Left-half views; the fields ending in 2 hold the right half of the same row.
		 */
		private ImageView itemsIcon;
		private TextView itemsTitle;
		private TextView itemsText;
		private RelativeLayout itemsLayout ;
		
		private ImageView itemsIcon2;
		private TextView itemsTitle2;
		private TextView itemsText2;
		private RelativeLayout itemsLayout2;
	
}


}
