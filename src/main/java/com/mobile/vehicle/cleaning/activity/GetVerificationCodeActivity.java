/*
 * First step of registration: the user enters an 11-character phone number, and a background
 * request asks the server to send a verification code. On success, the number is handed to
 * RegisterActivity and this screen closes. A waiting dialog is created for each request and
 * dismissed from onPostExecute whatever the outcome. Both the title-bar back button and the
 * hardware back key start LoginActivity explicitly and finish this screen.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Context;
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
import com.mobile.vehicle.cleaning.json.LoginResponse;
import com.mobile.vehicle.cleaning.json.RegPhoneRequest;
import com.mobile.vehicle.cleaning.model.widget.CustomSimpleWaitingDialog;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;

/**
 * 获取验证码页面
 *
 */
public class GetVerificationCodeActivity extends MVCBaseActivity implements View.OnClickListener
{
	// 标题部分布局
	private LinearLayout layoutTitle;
	// 标题部分内容（文字）布局
	private TitleRelativeLayout titleView;
	// 标题部分左边按钮布局
	private LinearLayout layoutTitleLeftView;
	// 标题部分右边按钮
	private Button buttonTitleRight;
	// 按钮（获取验证码）
	private Button buttonGetVerificationCode;
	// 输入框（用户名）
	private EditText editTextUserName;
	// 显示等待获取数据的对话框
	private CustomSimpleWaitingDialog cSWD;
	/**
	 * 页面显示初始化
	 */
	@Override
	public void initView()
	{
		super.initView();
		setContentView(R.layout.activity_get_verification_code);
		getConpoents();
	}

	/**
	 * 页面数据初始化
	 */
	@Override
	public void initData()
	{
		super.initData();
		initConponents();
	}

	// 获取控件
	private void getConpoents()
	{
		layoutTitle = (LinearLayout) findViewById(R.id.titleGetVerificationCode);
		titleView = (TitleRelativeLayout) layoutTitle
				.findViewById(R.id.titleView);
		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);
		buttonTitleRight = (Button) findViewById(R.id.buttonRightButton);
		buttonGetVerificationCode = (Button) findViewById(R.id.buttonGetVerficationCode);
		editTextUserName = (EditText) findViewById(R.id.editTextRegisterUserName);
	}

	// 初始化控件显示内容
	private void initConponents()
	{
		titleView.setTitleTextContent(getResources()
				.getString(R.string.register));// 标题栏文字初始化
		// The right title button is hidden on this screen. It still gets a click listener below,
		// but onClick has no case for it.
		buttonTitleRight.setVisibility(View.GONE);
		// 按钮监听
		layoutTitleLeftView.setOnClickListener(this);
		buttonTitleRight.setOnClickListener(this);
		buttonGetVerificationCode.setOnClickListener(this);
	}

	// 按键处理
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Mirrors onKeyDown: LoginActivity is opened explicitly and this activity is finished.
		case R.id.layoutLeftLayout: // 标题部分左边返回按钮
			// 转向登录界面
			Intent intent = new Intent(GetVerificationCodeActivity.this,
					LoginActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.buttonGetVerficationCode: // 按钮（获取验证码）
			// 将正在获取数据提示到用户
			if (editTextUserName.length() == 11)
			{
               // The dialog is created before the task starts, so onPostExecute always finds cSWD
               // set.
               showWaitingDialog();
				// 进入获取验证码流程
				GetVerificationCodeTask task = new GetVerificationCodeTask(editTextUserName
						.getText().toString());
				task.execute();
			}
			else
			{
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.username_formatter_error),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

    private void showWaitingDialog()
    {
       // A new dialog replaces cSWD on every request, and the task closes whichever one is
       // current.
       cSWD = new CustomSimpleWaitingDialog(
                GetVerificationCodeActivity.this);
        // The timeout value is interpreted by CustomSimpleWaitingDialog. The listener registered
        // below has an empty body.
        cSWD.setTimeout(5);
        cSWD.setTimeoutListener(new CustomSimpleWaitingDialog.OnTimeoutListener()
        {
            @Override
            public void onTimeout()
            {
                // TODO 超时以后的动作或者显示
            }
        });
       cSWD.show();
    }

	/**
	 * 获取验证码
	 */
	private class GetVerificationCodeTask extends AsyncTask<Void, Void, String>
	{
		String username;

		public GetVerificationCodeTask(String username)
		{
			this.username = username;
		}
		@Override
		protected String doInBackground(Void... arg0)
		{
			// The request is serialized with the shared Gson instance and posted under its own
			// code() through the not-logged-in variant.
			RegPhoneRequest rpr= new RegPhoneRequest();
			rpr.setUsername(username);
			return  HttpRequest.httpNotLoginPost(MVApplication.getInstance().getGson().toJson(rpr),rpr.code());
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Only the success flag of the reply is used. A null or empty result parses to null
			// and falls into the failure branch.
			LoginResponse lrb = MVApplication.getInstance().getGson().fromJson(result, LoginResponse.class);
			if (lrb != null && lrb.getSuccess())
			{
				// Navigation happens only while the dialog is still showing. If it is no longer
				// showing, a successful reply produces neither the jump nor the toast.
				if(cSWD.isShowing())
				{
					// 关闭等待对话框
					cSWD.dismiss();
					// 跳转到注册页面
					jumpToOtherActivityAndFinish(editTextUserName.getText().toString(),GetVerificationCodeActivity.this, RegisterActivity.class);
					// 提示获取验证码成功
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.get_verification_code_success),
							Toast.LENGTH_SHORT).show();
				}

			}
			else
			{
				// 关闭等待对话框
				if (cSWD.isShowing()) {
					cSWD.dismiss();
				}
				// 提示获取验证码失败
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.get_verification_code_fail),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 跳转到其他页面并结束本页面
	 *
	 * @param phone
	 *            用户手机号
	 * @param context
	 *            本页面
	 * @param cls
	 *            需要跳转去的页面
	 */
	protected void jumpToOtherActivityAndFinish(String phone,Context context,
			Class<?> cls)
	{
		// The phone number is passed under the key "userPhone" for the next screen. This activity
		// then finishes, so back does not return here.
		Intent intent = new Intent(context, cls);

		intent.putExtra("userPhone", phone);
		startActivity(intent);
		this.finish();
	}

	// 按键操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean rtnValue = false;
		// 退出按钮
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0))
		{
			Intent intent = new Intent(GetVerificationCodeActivity.this,
					LoginActivity.class);
			startActivity(intent);
			this.finish();
			// Returning true marks the event as consumed, so the default back handling does not
			// also run.
			rtnValue = true;
		}
		else
		{
			// 上面判断没有处理的按键，规定需要按默认处理方法处理
			rtnValue = super.onKeyDown(keyCode, event);
		}
		return rtnValue;
	}
}
