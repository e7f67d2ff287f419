/*
 * Shows one service's detail as a list of rows that mix text, images and an optional video link.
 * onCreateView builds the adapter over list and starts GetServiceDetailTask, which posts the
 * service id through HttpRequest.httpNotLoginPost. Its onPostExecute parses the reply's content
 * string into text and image rows in order, adds the video row last and tells the adapter. The row
 * builder chooses what each row shows from its type, and images are loaded by the shared
 * ImageLoader with the options built in initListData.
 */
package com.mobile.vehicle.cleaning.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.imageload.AnimateFirstDisplayListener;
import com.mobile.vehicle.cleaning.json.ServiceInfoRequest;
import com.mobile.vehicle.cleaning.json.ServiceInfoResponse;
import com.mobile.vehicle.cleaning.model.widget.elistview.CustomSimpleAdapterItem;
import com.mobile.vehicle.cleaning.model.widget.elistview.ItemServiceDetail;
import com.mobile.vehicle.cleaning.model.widget.elistview.ServiceDetailAdapter;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ValidFragment")
public class ServiceFragmentLeft extends Fragment {
	
	private View view;
	private ServiceDetailAdapter adapter;
	private ListView listViewContent;
	/**
	 * Read by the row builder and rebuilt by the task. It is never reassigned, so the adapter
	 * keeps reading the same list object.
	 */
	private List<ItemServiceDetail> list = new ArrayList<ItemServiceDetail>();

	/**
	 * Sent as the service id in the request. The no-argument constructor leaves it at 0.
	 */
	private int serviceID;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();// 实例化ImageLoader
	DisplayImageOptions options;
	
	
	public interface CallBack {
		void getNum(int from, String numString);
	}

	public ServiceFragmentLeft() {
		
	}

	public ServiceFragmentLeft(int serviceID) {
		this.serviceID = serviceID;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_service_left, container, false);
		listViewContent = (ListView) view.findViewById(R.id.listViewContent);
		adapter = new ServiceDetailAdapter(getActivity(), list, buildAdapterItem());
		listViewContent.setAdapter(adapter);

		// initListData builds the image options before the task starts, so options is set before
		// any image row is drawn.
		initData();
		return view;
	}

	private void initData() {
		initListData();
		GetServiceDetailTask gsdt = new GetServiceDetailTask();
		gsdt.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("test", "fragment destroydestroydestroy");
	}

	private CustomSimpleAdapterItem buildAdapterItem(){
		return new CustomSimpleAdapterItem() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CustomSimpleViewHolder holder = null;
				if (convertView == null) {
					holder = new CustomSimpleViewHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_service_detail_layout, null);
					holder.textViewMessageStr = (TextView) convertView.findViewById(R.id.textViewString);
					holder.textViewLink = (TextView) convertView.findViewById(R.id.textViewLink);
					holder.imageViewShowPic = (ImageView) convertView.findViewById(R.id.imageViewShowPic);
					convertView.setTag(holder);
				}

				else {
					holder = (CustomSimpleViewHolder) convertView.getTag();
				}
				
				// Type 0 is plain text and type 2 is a video link shown as a clickable HTML
				// anchor. Any other value is an image whose content is a path appended to a fixed
				// base address.
				final ItemServiceDetail isd = list.get(position);
				if(isd.getType()==0){
					holder.textViewMessageStr.setVisibility(View.VISIBLE);
					holder.imageViewShowPic.setVisibility(View.GONE);
					holder.textViewLink.setVisibility(View.GONE);
					holder.textViewMessageStr.setText(isd.getContent());
				}
				else if(isd.getType()==2){
					holder.textViewMessageStr.setVisibility(View.GONE);
					holder.imageViewShowPic.setVisibility(View.GONE);
					holder.textViewLink.setVisibility(View.VISIBLE);
					
					Spanned link = Html.fromHtml("<a href=\"" + isd.getContent()+ "\">查看视频介绍</a>");
					holder.textViewLink.setText(link);
					// Without LinkMovementMethod the anchor is drawn but taps on it do nothing.
					holder.textViewLink.setMovementMethod(LinkMovementMethod.getInstance());
				}
				else{
					holder.textViewMessageStr.setVisibility(View.GONE);
					holder.textViewLink.setVisibility(View.GONE);
					holder.imageViewShowPic.setVisibility(View.VISIBLE);
					imageLoader.displayImage("http://api.carwash.example/"+isd.getContent(), holder.imageViewShowPic,options, animateFirstListener);
				}
				
				return convertView;
			}
		};
	}
	
	public final class CustomSimpleViewHolder {
		public TextView textViewMessageStr;
		public TextView textViewLink;
		public ImageView imageViewShowPic;
	}
	
	private void initListData(){
		//设置图片显示选项
		options = new DisplayImageOptions.Builder()  
	    .showStubImage(R.drawable.touming)  
	    .showImageForEmptyUri(R.drawable.touming) 
	    .showImageOnFail(R.drawable.touming)  
	    .cacheInMemory(true)   
	    .cacheOnDisc(true)   
	    .build(); 
		
	}
	
	private void spiltString(String str){       
        String[] strarray=str.split(" ");     
        int len = (strarray.length-1)*2+1;
        for(int i=0;i<len;i++){
        	
        	
        	
        }
       
        
	}
	
	/**
	 * 请求服务详情的异步任务
	 */
	public class GetServiceDetailTask  extends AsyncTask<Void, Void, String> {
		
		@Override
		protected String doInBackground(Void... params) {
			
			ServiceInfoRequest sir = new ServiceInfoRequest();
			sir.setServiceId(serviceID);  
			
			String result = HttpRequest.httpNotLoginPost(MVApplication.getInstance().getGson().toJson(sir), sir.code());
			System.out.print(result);
			return result;  
			
		}

		/**
		 * Content holds "IMG" markers, each followed by one digit naming an image, and "$$"
		 * between text segments. In both layouts the piece after each marker starts with a 1-based
		 * index: "aIMG2b" picks imgUrls.get(1).
		 */
		@Override
		protected void onPostExecute(String resultR) {
			ServiceInfoResponse sird = MVApplication.getInstance().getGson().fromJson(resultR, ServiceInfoResponse.class);
			if (sird == null) {
				return;
			}
			// A view created again loads the detail again, so the rows start over.
			list.clear();
			String result = sird.getContent();
			List<String> imgUrls = sird.getImgUrls();
			List<String> imgUrlsCurrent = new ArrayList<String>();
			// For example, "a$$IMG1b$$IMG2c" splits into ["a$$", "1b$$", "2c"]. Pieces 1 and 2
			// start with the digits 1 and 2, so imgUrlsCurrent becomes [imgUrls.get(0),
			// imgUrls.get(1)].
			String[] arrayImage = result.split("IMG");
			if(!result.startsWith("$")){
				for(int k=1;k<arrayImage.length;k++){
					// Only the first character is read, so no index above 9 can be named. A piece
					// that does not start with a digit throws NumberFormatException, and a digit
					// outside 1..imgUrls.size() throws from get.
					int index = Integer.parseInt(arrayImage[k].substring(0, 1));
					imgUrlsCurrent.add(imgUrls.get(index-1));
				}
			}
			else{
				for(int i=1;i<arrayImage.length;i++){
					int index = Integer.parseInt(arrayImage[i].substring(0, 1));
					imgUrlsCurrent.add(imgUrls.get(index-1));
				}
			}
			
			// Each marker is removed together with its digit, then "$$" becomes "|" and the text
			// is split there. The example becomes "a$$b$$c", then "a|b|c", then ["a", "b", "c"].
			Pattern pattern = Pattern.compile("IMG[0-9]");
			Matcher matcher = pattern.matcher(result);
			String ss = matcher.replaceAll("");
			
			/**
			 * if $$ + 图文模式，则按照图片循环，（显示图片，显示文本，如果最后一个元素有文本，还要显示文本）
			 */
			String s = ss.replaceAll("\\$\\$", "|");
			String[] content = s.split("\\|");
		
			// Text comes first: each text piece is followed by the image of the same index while
			// images last. The example gives the rows a, image 1, b, image 2, c.
			if(!result.startsWith("$")){   //文本+图片    +  文本模式   只有文本或 文本+视频
				for(int i=0;i<content.length;i++){
					ItemServiceDetail textDetail = new ItemServiceDetail();
					textDetail.setContent(content[i]);
					textDetail.setType(0);
					list.add(textDetail);
					
					if(i<imgUrlsCurrent.size()){
						ItemServiceDetail imageDetail = new ItemServiceDetail();
						imageDetail.setContent(imgUrlsCurrent.get(i));
						imageDetail.setType(1);
						list.add(imageDetail);
					}
					
				}
			}
			else{  //图片+文本   +    图片模式
				
				// Image comes first: the image of each index, while images last, comes before the
				// text piece of that index.
				for(int i=0;i<content.length;i++){
					if(i<imgUrlsCurrent.size()){
						ItemServiceDetail imageDetail = new ItemServiceDetail();
						imageDetail.setContent(imgUrlsCurrent.get(i));
						imageDetail.setType(1);
						list.add(imageDetail);
					}
					
					ItemServiceDetail textDetail = new ItemServiceDetail();
					textDetail.setContent(content[i]);
					textDetail.setType(0);
					list.add(textDetail);
					
				}
			}
			
			
			/**
			 * if 视频链接不为空，最后一个元素放视频链接
			 */
			if(!TextUtils.isEmpty(sird.getVideoUrl())){
				ItemServiceDetail videoDetail = new ItemServiceDetail();
				videoDetail.setContent(sird.getVideoUrl());
				videoDetail.setType(2);
				list.add(videoDetail);
			}
			System.out.println("111");
			adapter.notifyDataSetChanged();
		}
	}
	
}
