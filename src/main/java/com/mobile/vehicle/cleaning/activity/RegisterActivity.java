/*
 * Completes sign-up for the phone number passed in the "userPhone" extra. The user enters a
 * verification code, a password and a real name, which are checked locally and then posted to the
 * server without a login session. The flow runs from initView (layout and lookups) to initData
 * (title, prompt, listeners), then onClick, valid() and RegisterTask. A reply that parses as a
 * successful LoginResponse stores the phone, password and name through UserLoginInfoShared and
 * opens MainMenuActivity. The back key and the title's left area return to
 * GetVerificationCodeActivity.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.LoginResponse;
import com.mobile.vehicle.cleaning.json.RegInfoRequest;
import com.mobile.vehicle.cleaning.model.widget.CustomSimpleWaitingDialog;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;
import com.mobile.vehicle.cleaning.util.UserLoginInfoShared;

public class RegisterActivity extends MVCBaseActivity implements View.OnClickListener{

	private LinearLayout layoutTitle;
	private TitleRelativeLayout titleView;
	private LinearLayout layoutTitleLeftView;
	private Button buttonTitleRight;
	private TextView textViewShowPhoneNumber;
	private EditText editTextVerificationCode;
	private EditText editTextPassword;
	private EditText editTextUserTruename;
	private Button buttonRegister;
	/**
	 * Set by showWaitingDialog just before RegisterTask starts. The task's onPostExecute dismisses
	 * it in both outcomes.
	 */
	private CustomSimpleWaitingDialog cSWD;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_register);
		getConpoents();
	}
	
	@Override
	public void initData() {
		super.initData();
		
		initConponents();
	}

	
	private void getConpoents() {
		layoutTitle = (LinearLayout) findViewById(R.id.titleRegister);
		titleView = (TitleRelativeLayout) layoutTitle.findViewById(R.id.titleView);
		
		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);
		
		buttonTitleRight = (Button) findViewById(R.id.buttonRightButton);
		textViewShowPhoneNumber = (TextView) findViewById(R.id.textViewShowPhoneNumber);
		editTextVerificationCode = (EditText) findViewById(R.id.editTextRegisterVerificationCode);
		editTextPassword = (EditText) findViewById(R.id.editTextRegisterPassword);
		editTextUserTruename = (EditText) findViewById(R.id.editTextRegisterUserTruename);
		buttonRegister = (Button) findViewById(R.id.buttonRegister);
		
	}
	
	private void initConponents() {
		titleView.setTitleTextContent(getResources().getString(R.string.register));
		buttonTitleRight.setVisibility(View.GONE);
		
		layoutTitleLeftView.setOnClickListener(this);
		buttonTitleRight.setOnClickListener(this);
		buttonRegister.setOnClickListener(this);
		
		/*
		 * 获取userPhone字段 显示
		 */
		Intent intent = getIntent();
		// If the "userPhone" extra is missing, string concatenation appends the text "null" after
		// the prompt.
		textViewShowPhoneNumber.setText(
				getResources().getString(R.string.register_prompt)+
				intent.getStringExtra("userPhone"));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonRegister:
			// valid() shows its own toast when it fails, so this case has nothing else to do on
			// that path.
			if(valid()){
				showWaitingDialog();
				// The arguments are in the constructor's order: name, password, then verification
				// code.
				RegisterTask task = new RegisterTask(
						editTextUserTruename.getText().toString(), 
						editTextPassword.getText().toString(),
						editTextVerificationCode.getText().toString());
				task.execute();
			}
			break;
		case R.id.layoutLeftLayout:
			Intent intent = new Intent(this, GetVerificationCodeActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	private void showWaitingDialog(){
		cSWD = new CustomSimpleWaitingDialog(this);
		cSWD.setTimeout(5);
		cSWD.setTimeoutListener(new CustomSimpleWaitingDialog.OnTimeoutListener() {
			
			@Override
			public void onTimeout() {
				
			}
		});
		cSWD.show();
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure, so only one toast
	 * appears: the code must be exactly 4 characters, the password at least 5, and the name
	 * non-empty. For example, code "123" fails on the code whatever the other fields hold. Code
	 * "1234" with password "abcd" fails on the password, and a name is only checked once both
	 * pass.
	 */
	private boolean valid(){
		boolean isValid = false;
		// EditText.length() counts the raw text without trimming, so spaces count toward these
		// limits.
		if(editTextVerificationCode.length() != 4){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.verification_code_format_error), Toast.LENGTH_SHORT).show();
		}else{
			if(editTextPassword.length() < 5 ){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.password_format_error), Toast.LENGTH_SHORT).show();
			}else{
				if(editTextUserTruename.length() == 0){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.username_format_error), Toast.LENGTH_SHORT).show();
				}else{
					isValid = true;
				}
			}
		}
		return isValid;
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, GetVerificationCodeActivity.class);
			startActivity(intent);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private class RegisterTask extends AsyncTask<Void, Void, String> {

		String name;
		String password;
		String validCode;
		public RegisterTask(String name,String password,String validCode) {
			this.name = name;
			this.password = password;
			this.validCode = validCode;
		}

		@Override
		protected String doInBackground(Void... params) {
			RegInfoRequest rir = new RegInfoRequest();
			rir.setName(name);
			rir.setPassword(password);
			rir.setValidCode(validCode);
			// The Gson JSON of the request is posted through the not-logged-in call along with
			// rir.code(). The raw reply is handed to onPostExecute.
			return HttpRequest.httpNotLoginPost(MVApplication
					.getInstance().getGson()
					.toJson(rir),
					rir.code());
		}

		@Override
		protected void onPostExecute(String result) {
			LoginResponse lrb = MVApplication
					.getInstance()
					.getGson()
					.fromJson(result,
							LoginResponse.class);
			// Registration success is read from a LoginResponse. A null parse result, for example
			// from an empty body, goes to the failure branch.
			if (lrb != null && lrb.getSuccess()) {
				// As in the failure branch, the dialog's showing state gates the work. Here,
				// though, the saved login and the navigation happen only while it is still
				// visible.
				if (cSWD.isShowing()) {
					cSWD.dismiss();
			
					// The phone comes from the launch intent, while the password and name are read
					// from the fields again at completion time.
					UserLoginInfoShared.setLoginInfo(RegisterActivity.this, 
							getIntent().getStringExtra("userPhone"), 
							editTextPassword.getText().toString(), 
							editTextUserTruename.getText().toString());
					jumpToOtherActivityAndFinish(RegisterActivity.this,
							MainMenuActivity.class);
					finish();

					// The application context keeps this toast alive after the activity finishes.
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.register_success),
							Toast.LENGTH_SHORT).show();
				}
			}else{
				if(cSWD.isShowing()){
					cSWD.dismiss();
				}
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
