/*
 * First step of password recovery. The user enters a phone number and requests an SMS verification
 * code, then enters the code to go on to the reset screen. The code request runs in
 * GetVerificationForgetPasswordCodeTask behind a waiting dialog, which the task closes when the
 * reply arrives. Two text watchers recolour the next-step button whenever either field changes.
 * Leaving through the title's left area or the back key starts the login screen and finishes this
 * one.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.ForgetPhoneRequest;
import com.mobile.vehicle.cleaning.json.ForgetPhoneResponse;
import com.mobile.vehicle.cleaning.model.widget.CustomSimpleWaitingDialog;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;

public class ForgetPasswordActivity extends MVCBaseActivity implements View.OnClickListener{

    //标题布局
    private LinearLayout layoutTitle;
    
    // 标题自定义布局
    private TitleRelativeLayout titleView;
 
    // 标题左侧布局按钮
    private LinearLayout layoutTitleLeftView;
    
    // 标题右侧布局按钮 
    private Button buttonTitleRight;
    
    private Button buttonGetVerificationCode;
    
    private Button buttonNextStep;
    
    private EditText editTextPhoneNumber;
    
    private EditText editTextVerificationCode;
    
    private CustomSimpleWaitingDialog cSWD;
    
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_forget_password);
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
        layoutTitle = (LinearLayout) findViewById(R.id.titleForgetPassword); 
        
        //标题自定义布局直接的控件
        titleView = (TitleRelativeLayout) layoutTitle.findViewById(R.id.titleView); 

        //标题左侧的布局结构
        layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);
        
        //标题右侧的布局按钮
        buttonTitleRight = (Button) findViewById(R.id.buttonRightButton);
        
        editTextPhoneNumber = (EditText) findViewById(R.id.editTextFPUserName);
        editTextVerificationCode = (EditText) findViewById(R.id.editTextFPVerificationCode);
        buttonGetVerificationCode = (Button) findViewById(R.id.buttonFPGetVerificationCode);
        buttonNextStep = (Button)findViewById(R.id.buttonFPNextStep); 
    }
    
    /**
     * 
     * 初始化控件
     */
    private void initConponents() {
    	titleView.setTitleTextContent(this.getResources().getString(R.string.forget_password));
    	buttonTitleRight.setVisibility(View.GONE);

        layoutTitleLeftView.setOnClickListener(this);
        buttonTitleRight.setOnClickListener(this);
        buttonGetVerificationCode.setOnClickListener(this);
        buttonNextStep.setOnClickListener(this);
        
        // Both watchers apply the same rule from opposite sides: the next-step button is blue only
        // while both fields are non-empty, and grey otherwise. Only its look changes; onClick
        // checks the code length separately.
        editTextPhoneNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() != 0 && editTextVerificationCode.getText().length() != 0){
					buttonNextStep.setBackgroundResource(R.drawable.background_button_blue);
				}else{
					buttonNextStep.setBackgroundColor(Color.parseColor("#d4d4d4"));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        editTextVerificationCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() != 0 && editTextPhoneNumber.getText().length() != 0){
					buttonNextStep.setBackgroundResource(R.drawable.background_button_blue);
				}else{
					buttonNextStep.setBackgroundColor(Color.parseColor("#d4d4d4"));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layoutLeftLayout:{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			}
			case R.id.buttonFPGetVerificationCode:{
				// The dialog must be created before the task starts, because onPostExecute reads
				// cSWD to dismiss it.
				showWaitingDialog();
				GetVerificationForgetPasswordCodeTask gvfpct = new GetVerificationForgetPasswordCodeTask(editTextPhoneNumber.getText().toString());
				gvfpct.execute();
				break;
			}
			case R.id.buttonFPNextStep:{
				// Only a code of exactly four characters goes on to the reset screen. Any other
				// length, including empty, shows a format-error toast and keeps the user here.
				if(editTextVerificationCode.getText().length() == 4)
				jumpToOtherActivityWithData(ForgetPasswordActivity.this, PasswordResetActivity.class, editTextVerificationCode.getText().toString());
				else{
					Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.verification_code_format_error), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
		}
	}
	
    /**
     * Asks the server, without a login session, to send a verification code for the given
     * username, which is the phone number typed on this screen.
     */
    private class GetVerificationForgetPasswordCodeTask extends AsyncTask<Void, Void, String> {

    	String username;
    	public GetVerificationForgetPasswordCodeTask(String username){
    		this.username = username;
    	}
		@Override
		protected String doInBackground(Void... arg0) {
			ForgetPhoneRequest fpr = new ForgetPhoneRequest();
	        fpr.setUsername(username);
			
			return HttpRequest.httpNotLoginPost(MVApplication.getInstance().getGson().toJson(fpr), fpr.code());
		}

		@Override
		protected void onPostExecute(String result) {
			// Success needs a parsed response whose success flag is true. The success toast
			// appears only if the dialog was still showing, while the failure toast appears either
			// way.
			ForgetPhoneResponse fpr = MVApplication.getInstance().getGson().fromJson(result, ForgetPhoneResponse.class);
			
			if(fpr != null && true == fpr.getSuccess()){
				if(cSWD.isShowing()){
					cSWD.dismiss();
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.get_verification_code_success), Toast.LENGTH_SHORT).show();
				}
			}else{
				if(cSWD.isShowing()){
					cSWD.dismiss();
				}
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.get_verification_code_fail), Toast.LENGTH_SHORT).show();
			}
		}
    	
    }
	
    /**
     * 
     * 用户获取验证短信时，显示该进度对话框
     */
    private void showWaitingDialog() {      
        // 确认画面
        cSWD = new CustomSimpleWaitingDialog(this);
        cSWD.setTimeout(5);
        cSWD.setTimeoutListener(new CustomSimpleWaitingDialog.OnTimeoutListener() {
 
            @Override
            public void onTimeout() {
            }
        });
        // A new dialog is built on each request and replaces the reference that the pending task
        // will dismiss.
        cSWD.show();
    }
    
    /**
     * The parameter named password carries the verification code, which the next screen receives
     * under "code". Finishing here removes this screen from the back stack, so back from the reset
     * screen does not return to it.
     */
    private void jumpToOtherActivityWithData(Context context, Class<?> cls, String password) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("code", password);
		startActivity(intent);
		finish();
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
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
        	Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
            flag = true;
        }
        else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
