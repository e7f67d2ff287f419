/*
 * Lets the user set a new password using the code passed in the launching intent's "code" extra,
 * then posts both to the server through HttpRequest's not-logged-in call. initView inflates the
 * layout and looks up the views, and initData then fills the title, reads the code and wires the
 * clicks, so the views must be found before initConponents runs. A tap on the finish button shows
 * a waiting dialog and starts ResetPasswordTask, whose onPostExecute dismisses that dialog and
 * either opens LoginActivity or reports failure. The back key and the title's left area both
 * return to ForgetPasswordActivity and close this screen.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.ForgetPasswordRequest;
import com.mobile.vehicle.cleaning.json.ForgetPasswordResponse;
import com.mobile.vehicle.cleaning.model.widget.CustomSimpleWaitingDialog;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;

public class PasswordResetActivity extends MVCBaseActivity implements View.OnClickListener {

	private LinearLayout layoutTitle;
	private TitleRelativeLayout titleView;
	private LinearLayout layoutTitleLeftView;
	private Button buttonTitleRight;
	private String code;
	private Button buttonResetFinish;
	
	private EditText editTextNewPassword;
	/**
	 * Each showWaitingDialog call creates a new one. ResetPasswordTask reads this field later to
	 * dismiss it, so it must be set before the task starts.
	 */
	private CustomSimpleWaitingDialog cSWD;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_password_reset);
		getConpoents();
	}
	
	@Override
	public void initData() {
		super.initData();
		
		initConponents();
	}

	
	private void getConpoents() {
		layoutTitle = (LinearLayout) findViewById(R.id.titlePasswordReset);
		// The title view is looked up inside the title include, while the left layout and right
		// button below are searched in the whole content view.
		titleView = (TitleRelativeLayout) layoutTitle.findViewById(R.id.titleView);
		
		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);

		buttonTitleRight = (Button) findViewById(R.id.buttonRightButton);
		buttonResetFinish = (Button) findViewById(R.id.buttonPRFinish);
		
		editTextNewPassword = (EditText) findViewById(R.id.editTextPRPassword);
		
	}
	
	private void initConponents() {
		titleView.setTitleTextContent(getResources().getString(R.string.reset_password));
		// This is null when the extra is absent, and it is passed to the request unchanged.
		code = getIntent().getStringExtra("code");
		buttonTitleRight.setVisibility(View.GONE);
		
		layoutTitleLeftView.setOnClickListener(this);
		buttonTitleRight.setOnClickListener(this);
		buttonResetFinish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonPRFinish:
			
			// Only emptiness is checked, so any non-empty text, even one character, is sent.
			if (editTextNewPassword.getText().toString().length() > 0) {
				// The dialog is shown before the task runs so that onPostExecute finds cSWD set.
				showWaitingDialog();
				// The code and password are captured as plain strings now, so the background
				// thread never reads the EditText.
				ResetPasswordTask rpt = new ResetPasswordTask(code , editTextNewPassword.getText().toString());
				rpt.execute();
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.new_password_can_not_empty), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layoutLeftLayout:
			// Goes back by starting the previous step explicitly and finishing, rather than
			// relying on the back stack.
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Only the first event of a press is handled here. A held key with a repeat count above
		// zero goes to the superclass, so holding Back does not start ForgetPasswordActivity
		// repeatedly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			startActivity(intent);
			finish();
			// Returning true marks the key as consumed, so the default Back handling does not also
			// run.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * doInBackground only builds the request and returns the raw response text. Parsing and every
	 * UI change happen in onPostExecute on the UI thread.
	 */
	private class ResetPasswordTask extends AsyncTask<Void, Void, String> {

		String code;
		String newPassword;
		public ResetPasswordTask(String code,String newPassword) {
			this.code = code;
			this.newPassword = newPassword;
		}

		@Override
		protected String doInBackground(Void... params) {
			ForgetPasswordRequest fpr = new ForgetPasswordRequest();
			fpr.setPassword(newPassword);
			fpr.setValidCode(code);
			// The Gson JSON of the request is posted along with the value of fpr.code().
			return HttpRequest.httpNotLoginPost(MVApplication
					.getInstance().getGson()
					.toJson(fpr),
					fpr.code());
		}

		@Override
		protected void onPostExecute(String result) {
			// Gson returns null for a null or empty body, and that null falls through to the
			// failure branch.
			ForgetPasswordResponse fpr = MVApplication
					.getInstance()
					.getGson()
					.fromJson(result,
							ForgetPasswordResponse.class);
			if (fpr != null && fpr.getSuccess()) {
				// Success acts only while the dialog is still showing. If it was already
				// dismissed, a successful reply does nothing at all, not even a toast.
				if (cSWD.isShowing()) {
					cSWD.dismiss();
					Intent intent = new Intent(PasswordResetActivity.this,
							LoginActivity.class);
					startActivity(intent);
					finish();

					// The toast uses the application context, so it is still shown after finish()
					// closes this activity.
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.motify_password_success),
							Toast.LENGTH_SHORT).show();
				}
			}else{
				if(cSWD.isShowing()){
					cSWD.dismiss();
				}
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.motify_password_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
