/*
 * Logs the user in: both fields must be filled, then a background task overwrites the stored
 * cookie and posts a login request. The reply leads to one of three outcomes. On success, the
 * credentials are stored and the main menu opens. On rejection, an error toast is shown. When
 * nothing usable came back, a network toast is shown. A waiting dialog, recreated for each
 * attempt, is dismissed on every path. The title bar also navigates: left goes to
 * MainMenuActivity, the right button is labelled register and opens GetVerificationCodeActivity,
 * and a separate button opens ForgetPasswordActivity.
 */
package com.mobile.vehicle.cleaning.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.LoginRequest;
import com.mobile.vehicle.cleaning.json.LoginResponse;
import com.mobile.vehicle.cleaning.model.widget.CustomSimpleWaitingDialog;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;
import com.mobile.vehicle.cleaning.util.UserLoginInfoShared;

/**
 * 用户登录页面
 *
 */
public class LoginActivity extends MVCBaseActivity implements View.OnClickListener
{
	// 标题部分布局
	private LinearLayout layoutTitle;
	// 标题部分内容（文字）布局
	private TitleRelativeLayout titleView;
	// 标题部分左边按钮布局
	private LinearLayout layoutTitleLeftView;
	// 标题部分右边按钮
	private Button buttonTitleRight;
	// 按钮（登录）
	private Button buttonLogin;
	// 输入框（用户名）
	private EditText editTextUserName;
	// 输入框（密码）
	private EditText editTextPassword;
	// 按钮（忘记密码）
	private Button buttonToForgetPassword;
	// 显示等待获取数据的对话框
	private CustomSimpleWaitingDialog cSWD;

	/**
	 * 页面显示初始化
	 */
	@Override
	public void initView()
	{
		super.initView();
		setContentView(R.layout.activity_login);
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
		layoutTitle = (LinearLayout) findViewById(R.id.titleLogin);
		titleView = (TitleRelativeLayout) layoutTitle
				.findViewById(R.id.titleView);
		layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);
		buttonTitleRight = (Button) findViewById(R.id.buttonRightButton);
		buttonLogin = (Button) findViewById(R.id.buttonLogin);
		editTextUserName = (EditText) findViewById(R.id.editTextLoginUserName);
		editTextPassword = (EditText) findViewById(R.id.editTextLoginPassword);
		buttonToForgetPassword = (Button) findViewById(R.id.buttonForgetPassword);
	}

	// 初始化控件显示内容
	private void initConponents()
	{
		titleView.setTitleTextContent(getResources().getString(R.string.login));// 标题栏文字初始化
		// Unlike the verification screen, the right title button is shown here and relabelled with
		// the register string.
		buttonTitleRight.setVisibility(View.VISIBLE);
		buttonTitleRight.setText(getResources().getString(R.string.register));

		// 按钮监听
		layoutTitleLeftView.setOnClickListener(this);
		buttonTitleRight.setOnClickListener(this);
		buttonLogin.setOnClickListener(this);
		buttonToForgetPassword.setOnClickListener(this);
	}

	// 按键处理
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.layoutLeftLayout: // 标题部分左边返回按钮
			// 从登录界面返回（退出）用户界面
			jumpToOtherActivityAndFinish(this, MainMenuActivity.class);
			break;
		case R.id.buttonRightButton: // 标题部分右边注册按钮
			// 从登录界面跳转到注册界面
			jumpToOtherActivityAndFinish(this, GetVerificationCodeActivity.class);
			break;
		case R.id.buttonLogin: // 登录界面中的登录按钮
			// 当用户名或密码输入框没有输入时进行提示
			if (!editTextUserName.getText().toString().equals("")
					&& !editTextPassword.getText().toString().equals(""))
			{
				// 展示提示加载数据对话框，进行登录流程
				showWaitingDialog();
				// Both values are captured at click time and carried by the task into the
				// background.
				LoginTask task = new LoginTask(editTextUserName.getText().toString(),editTextPassword.getText().toString());
				task.execute();
			}
			else
			{
				// 用户名或者密码没有输入时提示
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.username_or_password_prompt),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.buttonForgetPassword: // 登录界面中的忘记密码按钮
			// 从登录界面跳转到“忘记密码”界面
			jumpToOtherActivityAndFinish(this, ForgetPasswordActivity.class);
			Toast.makeText(getApplicationContext(), "To FW",
					2000).show();
			break;

		default:
			break;
		}
	}

    private void showWaitingDialog()
    {
        // A new dialog is created for each attempt, and every branch of onPostExecute dismisses
        // the current cSWD.
        cSWD = new CustomSimpleWaitingDialog(
                LoginActivity.this);
        // 设定超时时间
        cSWD.setTimeout(5);
        // 设定超时回调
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
	 * 获取用户信息
	 */
	private class LoginTask extends AsyncTask<Void, Void, String>
	{
		String username;
        String password;

		public LoginTask(String username,String password)
		{
			this.username = username;
            this.password = password;
		}
		@Override
		protected String doInBackground(Void... arg0)
		{
            // The stored cookie is overwritten before the new login request is sent.
            UserLoginInfoShared.setCookie(MVApplication.getInstance(),"");
			LoginRequest lr = new LoginRequest();
			lr.setUsername(username);
            lr.setPassword(password);
			// Serialized with the shared Gson instance and posted under the request's code()
			// through the not-logged-in variant.
			return HttpRequest.httpNotLoginPost(MVApplication.getInstance().getGson().toJson(lr),lr.code());
		}
		@Override
		protected void onPostExecute(String result)
		{
			// Parsing runs before the emptiness check. Because Gson yields null for null or empty
			// input, the combined check below sends such replies to the network-error branch.
			LoginResponse lrb = MVApplication.getInstance().getGson().fromJson(result, LoginResponse.class);

			if (result!=null&&!result.equals("")&&lrb!=null)
			{
				// Reached only with a parsed reply, whose success flag separates accepted from
				// rejected credentials.
				if (lrb.getSuccess())
				{
					if(cSWD.isShowing())
					{
						cSWD.dismiss();
					}
					// 为共享参数写入用户信息
					UserLoginInfoShared.setLoginInfo(LoginActivity.this,editTextUserName.getText().toString(),editTextPassword.getText().toString(),lrb.getName());
					// 跳转到主菜单界面
					jumpToOtherActivityAndFinish(LoginActivity.this, MainMenuActivity.class);
					LoginActivity.this.finish();
				}
				else
				{

					// For rejected credentials, the dialog is closed and the user stays on this
					// screen to retry.
					if (cSWD.isShowing()) {
						cSWD.dismiss();
					}
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.username_or_password_error),
							Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				// No answer from the server.
				if (cSWD.isShowing()) {
					// A null or empty reply, or one Gson could not turn into a LoginResponse, is
					// treated as the network being unavailable.
					cSWD.dismiss();
				}
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.network_not_activated),
						Toast.LENGTH_SHORT).show();
			}

		}

	}

}
