/*
 * Shows the items of an order so the user can leave one remark per item. The caller passes the
 * item list as a serializable extra. Each row shows an item's name, summary, price, image and the
 * logged-in user's nickname, and rows without a remark offer a text box and a send button. Sending
 * runs SendFeedbackTask, which posts the draft and, if the server reports success, stores it as
 * the item's remark and refreshes the list, so that row switches to read-only. Leaving through the
 * title's left area or the back key returns the same list with result code 100, carrying any
 * remarks saved here.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.imageload.AnimateFirstDisplayListener;
import com.mobile.vehicle.cleaning.json.RemarkSaveRequest;
import com.mobile.vehicle.cleaning.json.RemarkSaveResponse;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.model.widget.elistview.CustomSimpleAdapterItem;
import com.mobile.vehicle.cleaning.model.widget.elistview.FeedbackAdapter;
import com.mobile.vehicle.cleaning.model.widget.elistview.ItemFeedback;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;
import com.mobile.vehicle.cleaning.util.UserLoginInfoShared;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends MVCBaseActivity implements View.OnClickListener{
	
	private ListView listViewToFeedback;
	private FeedbackAdapter adapter;
	
	/**
	 * Nickname read from the login store in initListData and shown on every row as the remark
	 * author.
	 */
	private String userName;

	private List<ItemFeedback> listFB = new ArrayList<ItemFeedback>();
    
    private TitleRelativeLayout titleView;
    
    private LinearLayout layoutTitle;
    
    private LinearLayout layoutTitleLeftView;
    
    DisplayImageOptions options;

    ImageLoader imageLoader = ImageLoader.getInstance();
    
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_feedback);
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
        // 标题自定义布局取得
        layoutTitle = (LinearLayout) findViewById(R.id.titleFeedback); 
        
        //标题自定义布局直接的控件
        titleView = (TitleRelativeLayout) layoutTitle.findViewById(R.id.titleView); 

        //标题左侧的布局结构
        layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);

        //listviewFeedback
        listViewToFeedback = (ListView)findViewById(R.id.listViewToFeedback);
    }
	
    /**
     * 
     * 初始化控件
     */
    private void initConponents() {
        // Must run before the adapter is set. It reads the nickname and builds the image options
        // that getView uses each time a row is drawn.
        initListData();
        // Replaces the empty list with the one passed in. The adapter, the row callbacks and the
        // returned result all use this same list object, so remarks sent from the rows go back to
        // the caller.
        listFB = (List<ItemFeedback>) getIntent().getSerializableExtra("feedbackItems");
        
        titleView.setTitleTextContent(this.getResources().getString(R.string.customer_rate));
        layoutTitleLeftView.setOnClickListener(this);
		
        // The adapter gets the same list object plus the row builder below, which reads items from
        // listFB by position.
        adapter = new FeedbackAdapter(this, listFB, buildAdapterItem());
        listViewToFeedback.setAdapter(adapter);
        adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	        case R.id.layoutLeftLayout:{
	        	Intent data = new Intent();
	        	Bundle mBundle = new Bundle();
	            // Returns the list under the same key it arrived with, including any remarks saved
	            // on this screen. Result code 100 is used on both exits.
	            mBundle.putSerializable("feedbackItems", (Serializable) listFB);              
	            data.putExtras(mBundle);
	        	setResult(100, data);
	        	finish();	
				break;
	        }
	        default:
	            break;
		}
	}
    
    /**
     * 
     * 搭建显示的数据适配器
     */
    private CustomSimpleAdapterItem buildAdapterItem() {
        return new CustomSimpleAdapterItem() {
 
            @Override
            public View getView(final int position, View convertView, ViewGroup parent)
            {
                // View-holder reuse: a new row inflates the layout once and stores its views in
                // the tag, and a recycled row takes them back from the tag, so findViewById runs
                // only on inflation.
                CustomSimpleViewHolder holder;
                if (convertView == null)
                {
                    holder = new CustomSimpleViewHolder();
                    convertView = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.list_feedbackl_layout, null);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.feedback_name_detail);
                    holder.tvmessage = (TextView) convertView.findViewById(R.id.feedback_detail_detail);
                    holder.tvPrice = (TextView) convertView.findViewById(R.id.feedback_price_detail);
                    
                    holder.tvUser = (TextView) convertView.findViewById(R.id.textViewUsername);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.textViewFeedbackContent);
                    
                    holder.ivPic = (ImageView) convertView.findViewById(R.id.feedbackImgDetail);
                    holder.etTyping = (EditText) convertView.findViewById(R.id.editTexttyping);
                    holder.buttonSend = (Button) convertView.findViewById(R.id.buttonSeedFeedback);
                    
                    holder.layoutFeedbacked = (LinearLayout) convertView.findViewById(R.id.layoutFeedbacked);
                    holder.layoutFeedbacking = (RelativeLayout) convertView.findViewById(R.id.layoutFeedbacking);
                    convertView.setTag(holder);
                }
                else 
                {
                    holder = (CustomSimpleViewHolder) convertView.getTag();
                }

                ItemFeedback ifb = listFB.get(position);
                holder.tvTitle.setText(ifb.getName());
                holder.tvmessage.setText(ifb.getSummary());
                holder.tvPrice.setText("¥" + ifb.getPrice());
                
                holder.tvUser.setText(userName);
                // The item's small image path is appended to a fixed server base. The options draw
                // it rounded and show the transparent placeholder while loading, when the URI is
                // empty, or when loading fails.
                imageLoader.displayImage("http://api.carwash.example/" + ifb.getSmallUrl(), holder.ivPic, options, animateFirstListener);
                
                // A non-null remark means one was already saved, so the row shows it read-only;
                // otherwise the input area is shown. An empty string still counts as saved.
                if(ifb.getRemarkContent() != null){
                	holder.layoutFeedbacked.setVisibility(View.VISIBLE);
                	holder.layoutFeedbacking.setVisibility(View.GONE);
                	
                	holder.tvContent.setText(ifb.getRemarkContent());
                	
                }else{
                	holder.layoutFeedbacked.setVisibility(View.GONE);
                	holder.layoutFeedbacking.setVisibility(View.VISIBLE);
                	// Each keystroke writes the text into the item's draft, which becomes its remark
                	// only once sent. The send button below therefore reads the current text from
                	// the list, not from the view. A recycled row first drops the watcher of the
                	// item it showed before and shows this item's draft.
                	holder.etTyping.removeTextChangedListener(holder.watcher);
                	holder.etTyping.setText(ifb.getRemarkDraft());
                	// The new watcher is stored on the holder so the next bind of this row can
                	// remove it; otherwise typing would also write into items the row showed
                	// earlier. The position captured here is the one for this bind.
                	holder.etTyping.addTextChangedListener(holder.watcher = new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
                        	listFB.get(position).setRemarkDraft(s.toString());
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
						}
					});
                	// The listener is replaced on each bind, so the button acts on the item the
                	// row now shows. The toast echoes the draft, and the request carries the
                	// item's order detail id and draft. The row changes only after the server
                	// confirms.
                	holder.buttonSend.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Toast.makeText(getApplicationContext(), listFB.get(position).getRemarkDraft(), Toast.LENGTH_LONG).show();
							SendFeedbackTask sfbt = new SendFeedbackTask(listFB.get(position).getPorderDetailId(), listFB.get(position).getRemarkDraft());
	                        sfbt.execute();
						}
					});
                }
                
                return convertView;
            }
        };
    }
 
    private void initListData() {
        userName = UserLoginInfoShared.getNickName(FeedbackActivity.this);
        
        //图片配置
        options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.touming)          // 设置图片下载期间显示的图片
        .showImageForEmptyUri(R.drawable.touming)  // 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.touming)       // 设置图片加载或解码过程中发生错误显示的图片   
        .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
        .cacheOnDisc(true)                          //设置下载的图片是否缓存在SD卡中
        .displayer(new RoundedBitmapDisplayer(100))  // 设置成圆角图片
        .build();   
    }
    
    /** 列表项的视图持有者 **/
    public final class CustomSimpleViewHolder
    {
    	public TextView tvTitle, tvmessage, tvPrice, tvUser, tvContent;
    	
    	public LinearLayout layoutFeedbacked;
    	
    	public RelativeLayout layoutFeedbacking;
    	
    	public ImageView ivPic;
    	
    	public EditText etTyping;
    	
    	public Button buttonSend;

    	/**
    	 * Watcher currently attached to etTyping. It is kept so a rebind can detach it before
    	 * setting another item's text.
    	 */
    	public TextWatcher watcher;

    }
    
    /**
     * Posts one remark for one order detail off the main thread, then applies it to the list on
     * the main thread if the server reports success.
     */
    private class SendFeedbackTask extends AsyncTask<Void, Void, String> {

    	int porderDetailId;
    	String content;
    	
    	public SendFeedbackTask(int porderDetailId, String content){
    		this.porderDetailId = porderDetailId;
    		this.content = content;
    	}
    	
		@Override
		protected String doInBackground(Void... arg0) {
			RemarkSaveRequest rsr = new RemarkSaveRequest();
        	rsr.setContent(content);
        	rsr.setPorderDetailId(porderDetailId);
        	
        	// Serialises the request with the app's shared Gson and posts it as a logged-in call,
        	// passing the request's code along with the JSON.
        	return HttpRequest.httpLoginPost(MVApplication.getInstance().getGson().toJson(rsr), rsr.code());
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A null result string parses to null, which the check below treats as failure, as it
			// does a false success flag. Either kind of failure leaves the list unchanged and
			// shows no message.
			RemarkSaveResponse rsr = MVApplication.getInstance().getGson().fromJson(result, RemarkSaveResponse.class);

			if(rsr != null && true == rsr.getSuccess()){
				// Finds the first item with the same order detail id. Only that item gets the
				// remark, and notifyDataSetChanged redraws its row in the saved state.
				for(int i = 0; i < listFB.size(); i++){
					if(listFB.get(i).getPorderDetailId() == porderDetailId){
						listFB.get(i).setRemarkContent(content);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
    	
    }
    
    /**
     * 
     * 返回键按键时触发事件
     * @param keyCode 键值
     * @param event 事件
     * @return true：监听了，false：没有监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;

        // Only the first press of back is handled, so a held key's repeats do not finish the
        // screen again. It returns the list just as the title's left area does, and other keys go
        // to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	Intent data = new Intent();
        	Bundle mBundle = new Bundle();
            mBundle.putSerializable("feedbackItems", (Serializable) listFB);              
            data.putExtras(mBundle);
        	setResult(100, data);
        	finish();	
            flag = true;
        }
        else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
}
