/*
 * Creates or edits a car: the user picks a category on another screen, types colour and plate, and
 * can attach a photo. The photo comes from the camera or an album, is cropped square and
 * compressed, and is posted as Base64 along with the other fields. When the intent carries a
 * carId, the fields are pre-filled and the stored picture is downloaded in the background. The
 * photo flow is showPicturePicker, then onActivityResult for TAKE_PICTURE or CHOOSE_PICTURE, then
 * startPhotoZoom, then the PHOTORESOULT branch, which decodes the cropped temp file into
 * currentBitmap. currentBitmap and type_ok are the shared state read by the save task and canSend.
 */
package com.mobile.vehicle.cleaning.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.imageload.AnimateFirstDisplayListener;
import com.mobile.vehicle.cleaning.json.CarSaveRequest;
import com.mobile.vehicle.cleaning.json.CarSaveResponse;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AddNewMyCarActivity extends MVCBaseActivity{
	
	private LinearLayout layoutTitle;
	private TitleRelativeLayout titleView;
	private LinearLayout layoutTitleLeftView;
	
	private LinearLayout layoutAddNewMyCar;
	private LinearLayout layoutShowPic;
	private LinearLayout layoutUploadPic;
	private TextView textViewCarType;
	private EditText editTextColor;
	private EditText editTextChePai;
	private Button buttonAddMyCarAddress;
	 
	/**
	 * Set from the intent in edit mode or from a category result; it stays 0 if neither happened.
	 */
	private int carCategoryId;
	
	/**
	 * The path is relative to the external storage root; the camera and crop steps both write this
	 * file.
	 */
	public static final String UPLOAD_PIC_TEMP_FILE = "/mc/temtUploadImage.jpg";
	public static final String UPLOAD_PIC_TEMP_FORLD = "/mc";
	/**
	 * These values are both the dialog item indexes and the request codes for the two picture
	 * sources.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	/**
	 * Request code for the crop step.
	 */
	private static final int PHOTORESOULT = 10003;
	
	/**
	 * 解析图片属性
	 */
	BitmapFactory.Options optionsBitmap;
	
	/**
	 * 图片读取监听器
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	/**
	 * 当前展示的图片
	 */
	private Bitmap currentBitmap = null;
	/**
	 * The /mc folder, created up front so the camera and crop apps have a place to write the temp
	 * file.
	 */
	private File file;

	/**
	 * -1 means a new car; any other value is sent so the server gets the existing id.
	 */
	private int carId = -1;
	
	

	@Override
	public void initView() {
		super.initView();
		this.setContentView(R.layout.activity_add_new_car);
		this.getConpoents();
	}
	
	@Override
	public void initData() {
		super.initData();
		this.initConponents();
	}
	
	/**
	 * 获取相应组件
	 */
	private void getConpoents(){
		this.layoutTitle = (LinearLayout) this.findViewById(R.id.titleAddNewAddress);
		this.titleView = (TitleRelativeLayout) this.layoutTitle.findViewById(R.id.titleView);
		this.layoutTitleLeftView = (LinearLayout) this.findViewById(R.id.layoutLeftLayout);
		this.layoutAddNewMyCar = (LinearLayout) this.findViewById(R.id.layoutAddNewMyCar);
		this.layoutShowPic = (LinearLayout) this.findViewById(R.id.layoutShowPic);
		this.layoutUploadPic = (LinearLayout) this.findViewById(R.id.layoutGetPic);
		this.textViewCarType = (TextView) this.findViewById(R.id.textViewAddShowMyCar);
		this.editTextColor = (EditText) this.findViewById(R.id.editTextMyCarColor);
		this.editTextChePai = (EditText) this.findViewById(R.id.editTextMyCarChepai);
		this.buttonAddMyCarAddress = (Button) this.findViewById(R.id.buttonAddNewMyCar);
	
	}
	
	/**
	 * 初始化组建
	 */
	private void initConponents(){
		this.titleView.setTitleTextContent(this.getResources().getString(R.string.add_new_car));
		this.layoutTitleLeftView.setOnClickListener(this);
		this.buttonAddMyCarAddress.setOnClickListener(this);
		this.layoutShowPic.setOnClickListener(this);
		this.layoutAddNewMyCar.setOnClickListener(this);
		this.optionsBitmap = new BitmapFactory.Options();
		optionsBitmap.inJustDecodeBounds = false;
		// Decoding at sample size 10 shrinks each side of the image, which keeps memory low for
		// full camera photos.
		optionsBitmap.inSampleSize = 10;
		
		file = new File(Environment.getExternalStorageDirectory(), AddNewMyCarActivity.UPLOAD_PIC_TEMP_FORLD);
		
		if (!file.exists()) {  
           file.mkdirs();  
        }  
		
		Intent intent = this.getIntent();
		this.carId = intent.getIntExtra("carId", -1);
		// In edit mode the category is already known, so type_ok is set and canSend does not ask
		// for one.
		if(-1 != this.carId){
			this.carCategoryId = intent.getIntExtra("carCategoryId", -1);
			this.type_ok = true;
			this.editTextColor.setText(intent.getStringExtra("color"));
			this.editTextChePai.setText(intent.getStringExtra("plateNo"));
			this.textViewCarType.setText(intent.getStringExtra("carCategory"));
			// picUrl from the intent is appended to a fixed base address.
			LoadPicTask lpt = new LoadPicTask("http://api.carcare.example/" + intent.getStringExtra("picUrl"));
			lpt.execute();
		}
	}
	
	/**
	 * 图片读取
	 *
	 */
	private class LoadPicTask extends AsyncTask<Void, Void, String>{
		
		String url;
		
		public LoadPicTask(String url){
			this.url = url;
		}
		
		@Override
		protected String doInBackground(Void... arg0) {
			String result = "";
			try {
				// If the load throws, currentBitmap keeps its previous value, possibly null.
				// onPostExecute then keeps the upload prompt.
				AddNewMyCarActivity.this.currentBitmap = AddNewMyCarActivity.this.loadImageFromUrl(this.url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Without a picture the upload prompt stays.
			if (AddNewMyCarActivity.this.currentBitmap == null) {
				return;
			}
			// The upload prompt is hidden and the picture is shown as the background of the
			// clickable area.
			AddNewMyCarActivity.this.layoutUploadPic.setVisibility(View.GONE);
			AddNewMyCarActivity.this.layoutShowPic.setBackgroundDrawable(new BitmapDrawable(AddNewMyCarActivity.this.currentBitmap));
		}
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layoutShowPic:
			this.showPicturePicker();
			break;
		case R.id.layoutAddNewMyCar:
			// Request code 10000; the reply is recognised by result code 10001 in
			// onActivityResult, not by this request code.
			Intent intent = new Intent(this,SortListActivity.class);
			this.startActivityForResult(intent,10000);
			break;
		case R.id.buttonAddNewMyCar:
			if(this.canSend()){
				AddNewMyCarTask amct = new AddNewMyCarTask();
				amct.execute();
			}
			break;
		case R.id.layoutLeftLayout:
			this.finish();
			break;
		}
	}
	
	/**
	 * 保存车辆的异步请求
	 *
	 */
	private class AddNewMyCarTask extends AsyncTask<Void, Void, String>{
		
		public AddNewMyCarTask(){
			
		}
		
		@Override
		protected String doInBackground(Void... arg0) {
			CarSaveRequest csr = new CarSaveRequest();
			// The id is sent only in edit mode.
			if(AddNewMyCarActivity.this.carId != -1){
				csr.setCarId(AddNewMyCarActivity.this.carId);
			}
			csr.setCarCategoryId(AddNewMyCarActivity.this.carCategoryId);
			csr.setPlateNo(AddNewMyCarActivity.this.editTextChePai.getText().toString());
			csr.setColor(AddNewMyCarActivity.this.editTextColor.getText().toString());
			// Without a photo an empty string is sent in the picture field.
			if(AddNewMyCarActivity.this.currentBitmap != null){
				csr.setPicBase64(AddNewMyCarActivity.this.buildImageStr(AddNewMyCarActivity.this.currentBitmap));
			}else{
				csr.setPicBase64("");
			}
			return HttpRequest.httpLoginPost(MVApplication.getInstance().getGson().toJson(csr),csr.code());
		}
		
		@Override
		protected void onPostExecute(String result) {
			CarSaveResponse csr = MVApplication.getInstance().getGson().fromJson(result, CarSaveResponse.class);
			// If the reply parses to null or success is false, the screen stays open with no
			// message.
			if(csr != null && true == csr.getSuccess()){
				Toast.makeText(AddNewMyCarActivity.this.getApplicationContext(), AddNewMyCarActivity.this.getResources().getString(R.string.operation_success), Toast.LENGTH_SHORT).show();
				AddNewMyCarActivity.this.setResult(10002);
				AddNewMyCarActivity.this.finish();
			}
		}
	}
	
	/**
	 * 标识是否车型已经选择 
	 */
	private boolean type_ok = false;
	
	/**
	 * 选定相机的来源
	 */
	private void showPicturePicker(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getResources().getString(R.string.choose_get_photo_method));
        builder.setNegativeButton(this.getResources().getString(R.string.cancel), null);
        builder.setItems(new String[] {this.getResources().getString(R.string.photo), this.getResources().getString(R.string.album)}, 
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case TAKE_PICTURE: {
                                Intent openCameraIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                openCameraIntent.putExtra("outputX", 640);  
                                openCameraIntent.putExtra("outputY", 480);
                                // EXTRA_OUTPUT makes the camera write the full image to the temp
                                // file, which is why the TAKE_PICTURE result is read from that
                                // path rather than from data.
                                Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), AddNewMyCarActivity.UPLOAD_PIC_TEMP_FILE));
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(openCameraIntent, TAKE_PICTURE);
                                break;
                            }
                            case CHOOSE_PICTURE: {
                                Intent openAlbumIntent = new Intent(
                                        Intent.ACTION_GET_CONTENT);
                                // Accepts any image type; the chosen item's Uri comes back in
                                // data.getData().
                                openAlbumIntent.setType("image/*");
                                startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                                break;
                            }
                        }
                    }
                });
        builder.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("++_+_+_+_+_+_+_+_+_+_+_+_+_+_");
		// Results other than RESULT_OK and 10001, such as a cancelled camera or crop, change
		// nothing.
		if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                	// Crops the temp file the camera just wrote.
                	this.startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), AddNewMyCarActivity.UPLOAD_PIC_TEMP_FILE)));
                    break;
                case CHOOSE_PICTURE:
                    // 照片的原始资源地址
                    Uri originalUri = data.getData();
                    this.startPhotoZoom(originalUri);
                    break;
                case PHOTORESOULT:
                	// Reads the same temp path the crop step wrote to, decoding it with the
                	// subsampling options.
                	Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + AddNewMyCarActivity.UPLOAD_PIC_TEMP_FILE, optionsBitmap);
                	// Only the compressed copy is kept for display and upload, so the decoded
                	// original is recycled straight away.
                	this.currentBitmap = this.compressImage(bitmap);
                	bitmap.recycle();
                	this.layoutUploadPic.setVisibility(View.GONE);
                	this.layoutShowPic.setBackgroundDrawable(new BitmapDrawable(this.currentBitmap));
                default:
                	break;
            }
        }else if(10001 == resultCode){
        	this.carCategoryId = data.getExtras().getInt("carCategoryId");
        	String showName = data.getExtras().getString("showName");
        	if(null != showName && !showName.equals("")){
        		this.textViewCarType.setText(showName);
        		this.type_ok = true;
        	}
        }
	}
	
	public Bitmap compressImage(Bitmap image) {  
		  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        // Example: if the first pass at quality 100 gives 40,000 bytes, 40000/1024 = 39 > 30, so
        // it re-encodes at 90, then 80, and so on. It stops once the integer kilobyte count is 30
        // or less, e.g. 30,800 bytes gives 30.
        int options = 90;  
  
        while ( baos.toByteArray().length / 1024>30) { // 循环判断如果压缩后图片是否大于30kb,大于继续压缩  
            baos.reset(); // 重置baos即清空baos  
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中  
            options -= 10; // 每次都减少10  
        }  
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中  
        // The JPEG bytes are decoded back into a Bitmap, so the 30 KB limit lowers image quality
        // but does not bound the size of the later upload encoding.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片  
  
        return bitmap;  
  
    } 
	
	/**
	 * 剪裁图片
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {  
		// Crops through the system crop intent and returns under PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");  
		intent.setDataAndType(uri, "image/*");  
		// crop为true是设置在开启的intent中设置显示的view可以剪裁  
		intent.putExtra("crop", "true");  
		intent.putExtra("output", uri);

		// aspectX aspectY是宽高的比例  
		intent.putExtra("outputFormat","JPEG");
		// A 1:1 ratio forces a square crop.
		intent.putExtra("aspectX", 1);  
		intent.putExtra("aspectY", 1);  

		// This second "output" replaces the first, so the crop is always written to the temp file,
		// even when the source Uri is an album item.
		intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), AddNewMyCarActivity.UPLOAD_PIC_TEMP_FILE)));
		startActivityForResult(intent, PHOTORESOULT);  
	}  
	
	private String buildImageStr(Bitmap bm){
		ByteArrayOutputStream bao = new ByteArrayOutputStream(); 
		// PNG is lossless, so the quality argument has no effect here.
		bm.compress(Bitmap.CompressFormat.PNG, 90, bao);
		byte[] ba = bao.toByteArray();
		// Base64.DEFAULT breaks the encoded text into lines.
		return  Base64.encodeToString(ba, 0, ba.length, Base64.DEFAULT);
	}
	
	public  Bitmap loadImageFromUrl(String url) throws Exception
	{
		DefaultHttpClient client = new DefaultHttpClient();
        //发出Get请求
        HttpGet getRequest = new HttpGet(url);
          
        //使用getRequest发出请求之后返回的应该是一个HttpResponse类型的对象
        HttpResponse response = client.execute(getRequest);
        int statusCode = response.getStatusLine().getStatusCode();
        //如果状态码为200，就是正常返回
        if (statusCode != 200)
        {
            Log.e("PicShow", "Request URL failed, error code =" + statusCode);
        }
          
        // 取得返回的数据的实体
        HttpEntity entity = response.getEntity();
        if (entity == null)
        {
            Log.e("PicShow", "HttpEntity is null");
        }
          
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            is = entity.getContent();
            // 缓冲区，每次读取1K
            byte[] buf = new byte[1024];
            int readBytes = -1;
            while ((readBytes = is.read(buf)) != -1)
            {
                //将一定字节数组写入指定的缓冲区(输出流)，这里的参数0表示从指定的数组(buf)中获取数据的起始写入索引位置，写入的长度为返回的实际数量
                baos.write(buf, 0, readBytes);
            }
        }
        finally
        {
            //先关输出流再关输入流
            if (baos != null)
            {
                baos.close();
            }
            if (is != null)
            {
                is.close();
            }
            // Because this is in the finally block, the connection is shut down even when reading
            // the body throws.
            client.getConnectionManager().shutdown();
        }
        //将前面确定的输出流返回为字节数组
        byte[] imageArray = baos.toByteArray();
      
        // If the bytes are not a decodable image this returns null, and LoadPicTask then keeps the
        // upload prompt.
        return   BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);
	}
	
	private boolean canSend(){
		boolean canSend = false;
		// The category is checked first and then the colour, and only the first failure is
		// reported; the plate number is not checked.
		if(!this.type_ok){
			this.showErrorToast(this.getResources().getString(R.string.che_xing_s));
		}else if(this.editTextColor.getText().length() == 0){
			this.showErrorToast(this.getResources().getString(R.string.car_color_s));
		}else{
			canSend = true;
		}
		return canSend;
	}
	
	private void showErrorToast(String content){
		// The field name comes first, followed by the "cannot be empty" text.
		Toast.makeText(this.getApplicationContext(), content+this.getResources().getString(R.string.cannot_enpty), Toast.LENGTH_LONG).show();
	}
}
