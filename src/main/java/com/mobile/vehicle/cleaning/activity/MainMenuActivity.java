/*
 * Runs the app's four-tab main screen. A bottom bar swaps fragments in one content container, and
 * the shared title bar changes its text, left area and right button to suit the selected tab.
 * onCreate finds the views, takes back any fragments restored under the tags "0" to "3", wires the
 * click listeners, selects the tab named by the "tabIndex" extra, then starts a version check.
 * setTabSelection does the switching: it resets every tab background, hides each fragment that
 * exists, then adds or shows the chosen one in the same transaction. Tabs 1 and 3 are guarded by a
 * stored login cookie, and Back asks before the process exits.
 */
package com.mobile.vehicle.cleaning.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.autoupdate.AppUpdate;
import com.mobile.vehicle.cleaning.autoupdate.AppUpdateService;
import com.mobile.vehicle.cleaning.autoupdate.internal.SimpleJSONParser;
import com.mobile.vehicle.cleaning.fragment.FourthFragment;
import com.mobile.vehicle.cleaning.fragment.NewFirstFragment;
import com.mobile.vehicle.cleaning.fragment.NewThirdFragment;
import com.mobile.vehicle.cleaning.fragment.SecondFragment;
import com.mobile.vehicle.cleaning.model.widget.InfoDialog;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.share.OnekeyShare;
import com.mobile.vehicle.cleaning.util.UserLoginInfoShared;

/**
 * 主选项卡界面
 */
public class MainMenuActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Each fragment field stays null until its tab is first selected or the fragment manager
     * restores it. hideFragments and setTabSelection both read null as "never added to the
     * container".
     */
    private NewFirstFragment fragmentFirst;//首页
    private SecondFragment fragmentSecond;
    private NewThirdFragment fragmentThird;
    private FourthFragment fragmentFourth;
    private FragmentManager fragmentManager;

    private TitleRelativeLayout viewTitle;//头部布局

    private LinearLayout layoutTitleLeftView;
    private Button buttonTitleRight;

    private LinearLayout linearLayoutBottomBar;

    private LinearLayout linearLayoutFirstTab;
    private LinearLayout linearLayoutSecondTab;
    private LinearLayout linearLayoutThirdTab;
    private LinearLayout linearLayoutForthTab;

    private TextView textViewFirstTab;
    private TextView textViewSecondTab;
    private TextView textViewThirdTab;
    private TextView textViewForthTab;

    private LinearLayout linearLayoutTitleBar;
    /**
     * Only setTabSelection writes this. Tab 0 sets it to 0 and tab 3 sets it to 1. Tabs 1 and 2
     * hide the right button and leave the value as it was, so onClick only reads it while the
     * button is visible.
     */
    private int titleRightButtonType = 0;//标题栏右侧按钮类型 0:电话按钮 1：分享按钮
    /**
     * Holds the updater that checkVersion obtains. It is kept as a field so the object lives as
     * long as the activity.
     */
    AppUpdate appUpdate;
    static final String UPDATE_URL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MVApplication.getInstance().addActivity(this);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView must come after requestWindowFeature, because Android rejects window
        // features once content has been set. getConponents must follow setContentView, since it
        // looks views up in this layout. initConponents then relies on every field getConponents
        // filled.
        setContentView(R.layout.activity_main_menu);
        getConponents();
        initConponents();
        checkVersion();
    }

    /**
     * Each resume asks for portrait. The request is only made when the current requested
     * orientation differs, so an activity already locked to portrait makes no repeat call.
     */
    @Override
    protected void onResume() {
        //默认设置竖屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //设置竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    private void checkVersion() {

        // Asks the update service for an updater tied to this activity, then has it check the
        // latest version at UPDATE_URL, reading the reply with SimpleJSONParser. The call is made
        // once, at the end of onCreate.
        appUpdate = AppUpdateService.getAppUpdate(this);

        appUpdate.checkLatestVersion(UPDATE_URL, new SimpleJSONParser());
    }


    private void getConponents() {
        linearLayoutTitleBar = (LinearLayout) findViewById(R.id.titleTabModel);
        // Title-bar views are looked up inside their included container, and the tab views inside
        // the bottom bar. This keeps lookups scoped to the part of the layout that owns each id.
        viewTitle = (TitleRelativeLayout) linearLayoutTitleBar.findViewById(R.id.titleView);
        layoutTitleLeftView = (LinearLayout) viewTitle.findViewById(R.id.layoutLeftLayout);
        buttonTitleRight = (Button) viewTitle.findViewById(R.id.buttonMainRightButton);

        linearLayoutBottomBar = (LinearLayout) findViewById(R.id.buttomBarTabModel);

        linearLayoutFirstTab = (LinearLayout) linearLayoutBottomBar.findViewById(R.id.layoutButtomBarFirst);
        linearLayoutSecondTab = (LinearLayout) linearLayoutBottomBar.findViewById(R.id.layoutButtomBarSecond);
        linearLayoutThirdTab = (LinearLayout) linearLayoutBottomBar.findViewById(R.id.layoutButtomBarThird);
        linearLayoutForthTab = (LinearLayout) linearLayoutBottomBar.findViewById(R.id.layoutButtomBarForth);

        textViewFirstTab = (TextView) linearLayoutBottomBar.findViewById(R.id.textViewFirst);
        textViewSecondTab = (TextView) linearLayoutBottomBar.findViewById(R.id.textViewSecond);
        textViewThirdTab = (TextView) linearLayoutBottomBar.findViewById(R.id.textViewThird);
        textViewForthTab = (TextView) linearLayoutBottomBar.findViewById(R.id.textViewForth);
        // The support fragment manager matches the support FragmentActivity. The tags it is
        // queried with below must stay identical to the tags setTabSelection adds fragments under.
        fragmentManager = getSupportFragmentManager();
        // A recreated menu gets back the tabs the fragment manager restored, under their tags.
        fragmentFirst = (NewFirstFragment) fragmentManager.findFragmentByTag("0");
        fragmentSecond = (SecondFragment) fragmentManager.findFragmentByTag("1");
        fragmentThird = (NewThirdFragment) fragmentManager.findFragmentByTag("2");
        fragmentFourth = (FourthFragment) fragmentManager.findFragmentByTag("3");
    }

    private void initConponents() {
        layoutTitleLeftView.setOnClickListener(this);

        linearLayoutFirstTab.setOnClickListener(this);
        linearLayoutSecondTab.setOnClickListener(this);
        linearLayoutThirdTab.setOnClickListener(this);
        linearLayoutForthTab.setOnClickListener(this);

        viewTitle.setTitleTextContent(getResources().getString(R.string.service));

        // getInt returns 0 when the key is absent, so both a missing bundle and a bundle without
        // "tabIndex" open the first tab. This start-up path selects the tab directly, without the
        // hasLogined check that onClick applies. For example, an extra of 3 opens the user tab at
        // once. A value outside 0–3 falls to the default case: all tabs are reset and hidden, and
        // nothing is shown.
        Bundle bundle = getIntent().getExtras();
        Integer tabIndex = 0;
        if (bundle != null) {
            tabIndex = bundle.getInt("tabIndex");
        }
        setTabSelection(tabIndex);

        buttonTitleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the title's left area, the right button and all four tabs,
        // dispatched by view id.
        switch (v.getId()) {

            case R.id.layoutLeftLayout:

                showLocationInfoDialog();
                break;

            case R.id.buttonMainRightButton:

                // What the right button does depends on the tab that last set
                // titleRightButtonType: 0 opens the call dialog and 1 opens sharing.
                if (titleRightButtonType == 0) {
                    showCallDialog();
                } else if (titleRightButtonType == 1) {
                    showShare();
                }
                break;

            case R.id.layoutButtomBarFirst:
                setTabSelection(0);
                break;

            case R.id.layoutButtomBarSecond:
                // Without a login cookie the current tab stays selected. toLogin shows a toast and
                // hands off to the application's login reset instead.
                if (hasLogined()) {
                    setTabSelection(1);
                } else {
                    toLogin();
                }
                break;

            case R.id.layoutButtomBarThird:
                setTabSelection(2);
                break;

            case R.id.layoutButtomBarForth:
                if (hasLogined()) {
                    setTabSelection(3);
                } else {
                    toLogin();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 选中时选项
     *
     * @param index
     */
    private void setTabSelection(int index) {
        //重置底部选项为原始状态
        resetBtn();
        // Hiding the other tabs and showing the chosen one share a single transaction, committed
        // once at the end, so the swap takes effect as one change.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏其他界面显示
        hideFragments(transaction);

        switch (index) {
            case 0:
                textViewFirstTab.setBackgroundResource(R.drawable.service_press);
                viewTitle.setTitleTextContent(getResources().getString(R.string.service));
                buttonTitleRight.setVisibility(View.VISIBLE);
                buttonTitleRight.setBackgroundResource(R.drawable.to_call);

                titleRightButtonType = 0;

                layoutTitleLeftView.setVisibility(View.VISIBLE);

                // The first selection adds the fragment under tag "0", which getConponents finds
                // after recreation. Later selections only show the hidden instance, so its views
                // and state are kept between switches.
                if (fragmentFirst == null) {
                    fragmentFirst = new NewFirstFragment();
                    transaction.add(R.id.ViewContent, fragmentFirst, "0");
                } else {
                    transaction.show(fragmentFirst);
                }
                break;

            case 1:
                textViewSecondTab.setBackgroundResource(R.drawable.order_press);
                viewTitle.setTitleTextContent(getResources().getString(R.string.order));
                // Tabs 1 and 2 hide both the right button and the left area. Tab 3 keeps the right
                // button but hides the left area.
                buttonTitleRight.setVisibility(View.GONE);
                layoutTitleLeftView.setVisibility(View.GONE);
                if (fragmentSecond == null) {
                    fragmentSecond = new SecondFragment();
                    transaction.add(R.id.ViewContent, fragmentSecond, "1");
                } else {
                    transaction.show(fragmentSecond);
                }
                break;

            case 2:
                textViewThirdTab.setBackgroundResource(R.drawable.goods_press);
                viewTitle.setTitleTextContent(getResources().getString(R.string.goods));
                buttonTitleRight.setVisibility(View.GONE);
                layoutTitleLeftView.setVisibility(View.GONE);

                if (fragmentThird == null) {
                    fragmentThird = new NewThirdFragment();
                    transaction.add(R.id.ViewContent, fragmentThird, "2");
                } else {
                    transaction.show(fragmentThird);
                }
                break;

            case 3:
                textViewForthTab.setBackgroundResource(R.drawable.user_press);
                viewTitle.setTitleTextContent(getResources().getString(R.string.user));
                buttonTitleRight.setVisibility(View.VISIBLE);
                buttonTitleRight.setBackgroundResource(R.drawable.share_icon);
                titleRightButtonType = 1;

                layoutTitleLeftView.setVisibility(View.GONE);

                if (fragmentFourth == null) {
                    fragmentFourth = new FourthFragment();
                    transaction.add(R.id.ViewContent, fragmentFourth, "3");
                } else {
                    transaction.show(fragmentFourth);
                }
                break;

            default:
                break;
        }

        // commit schedules the transaction; it does not run it at once. The fragment changes
        // therefore take effect after this method returns.
        transaction.commit();
    }

    /**
     * 将所有选项置为非选中状态
     */
    private void resetBtn() {
        textViewFirstTab.setBackgroundResource(R.drawable.service);
        textViewSecondTab.setBackgroundResource(R.drawable.order);
        textViewThirdTab.setBackgroundResource(R.drawable.goods);
        textViewForthTab.setBackgroundResource(R.drawable.user);
    }

    /**
     * 隐藏所有界面显示
     *
     * @param transaction
     */
    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments that exist are hidden. A null field means that fragment was never added,
        // so there is nothing to hide.
        if (fragmentFirst != null) {
            transaction.hide(fragmentFirst);
        }

        if (fragmentSecond != null) {
            transaction.hide(fragmentSecond);
        }

        if (fragmentThird != null) {
            transaction.hide(fragmentThird);
        }

        if (fragmentFourth != null) {
            transaction.hide(fragmentFourth);
        }
    }

    /**
     * 拨打电话的对话框
     */
    private void showCallDialog() {
        // The positive button carries the cancel label and only closes the dialog. The negative
        // button carries the confirm label and starts the call.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.call_service_phone));
        builder.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL places the call straight away rather than opening the dialer with
                // the number filled in.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:12345678901"));
                startActivity(intent);
            }
        });

        builder.show();
    }

    /**
     * 退出对话框
     */
    private void showExitDialog() {
        // Built the same way as the call dialog: the positive button (cancel) just closes it, and
        // the negative button (confirm) ends the app.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.whether_exit));
        builder.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ends the whole process with status 0, not just this activity.
                System.exit(0);
            }
        });

        builder.show();
    }

    /**
     * 按下返回键时触发对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;

        // Only the first Back event opens the dialog; auto-repeat events from a held key have a
        // repeat count above 0 and pass through. Returning true stops the default Back handling
        // from finishing the activity. All other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    /**
     * Passing results to the superclass lets FragmentActivity deliver them to any fragment that
     * started the request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 判断是否登录
     *
     * @return
     */
    private boolean hasLogined() {
        // A user counts as logged in only when the stored cookie is neither null nor empty. The
        // cookie is read from the application context, not from this activity.
        if (UserLoginInfoShared.getCookie(MVApplication.getInstance()) == null || UserLoginInfoShared.getCookie(MVApplication.getInstance()).equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 跳转到登录界面
     */
    private void toLogin() {
        // The toast uses the application context, so it keeps showing after the login reset takes
        // the user away from this screen.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.not_login_prompt), Toast.LENGTH_LONG).show();
        MVApplication.getInstance().resetToLoginActivity();
    }

    /**
     * 显示定位信息提示框
     */
    private void showLocationInfoDialog() {
        // The dialog's title and message come from string resources, and it is shown at once
        // without waiting for any result.
        InfoDialog locationInfoDialog = new InfoDialog(MainMenuActivity.this);
        locationInfoDialog.setTitle(getResources().getString(R.string.prompt));
        locationInfoDialog.setMessage(getResources().getString(R.string.locatiion_message));
        locationInfoDialog.show();
    }


    /**
     * 分享
     */
    private void showShare() {
        // The share panel's title, text, comment and site name all come from string resources. SSO
        // authorization is turned off before any platform is chosen.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.icon_logo, getString(R.string.app_name));
        // title标题
        oks.setTitle(getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.carwash.example/");
        // text是分享文本
        oks.setText(getString(R.string.share_content));
        String path = "/sdcard/mbxiche/image/icon_logo.png";


        // imagePath是图片的本地路径
        oks.setImagePath(path);

        // 分享的链接
        oks.setUrl("http://www.carwash.example/");
        // comment是对这条分享的评论
        oks.setComment(getString(R.string.share));
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.carwash.example/");
        // 启动分享GUI
        oks.show(this);
    }
}
