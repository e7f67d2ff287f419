/*
 * Builds a profile-style menu that shows the user's stored nickname and five tappable rows, all
 * routed through one onClick by view id. Three rows open an activity with no extras, one opens a
 * share dialog, and one returns the app to the login screen through the application object. The
 * share dialog is configured field by field in showShare and then shown over the host activity.
 */
package com.mobile.vehicle.cleaning.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.activity.CarAddressActivity;
import com.mobile.vehicle.cleaning.activity.MyCarActivity;
import com.mobile.vehicle.cleaning.activity.UserProtocolActivity;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.share.OnekeyShare;
import com.mobile.vehicle.cleaning.util.UserLoginInfoShared;

/**
 * 第四个导航栏
 */
public class FourthFragment extends Fragment implements View.OnClickListener {
    /**
     * Row containers looked up in onCreateView; each one uses this fragment as its click listener.
     */
    private LinearLayout layoutMyCar, layoutMyAddress, layoutProtocol, layoutFourthExit, layoutShare;
    private TextView textViewNickName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fourth, container, false);
        layoutMyCar = (LinearLayout) view.findViewById(R.id.layoutFourthMyCar);
        layoutMyAddress = (LinearLayout) view.findViewById(R.id.layoutFourthAddress);
        layoutProtocol = (LinearLayout) view.findViewById(R.id.layoutFourthProtocol);
        layoutFourthExit = (LinearLayout) view.findViewById(R.id.layoutFourthExit);
        layoutShare = (LinearLayout) view.findViewById(R.id.layoutFourthShare);
        textViewNickName = (TextView) view.findViewById(R.id.textViewNickName);
        // Read once when the view is built, so a nickname changed elsewhere appears only after the
        // view is recreated.
        textViewNickName.setText(UserLoginInfoShared.getNickName(getActivity()));
        layoutMyCar.setOnClickListener(this);
        layoutMyAddress.setOnClickListener(this);
        layoutProtocol.setOnClickListener(this);
        layoutFourthExit.setOnClickListener(this);
        layoutShare.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id that is not listed here does nothing.
        switch (v.getId()) {
            case R.id.layoutFourthMyCar:
                jumpToOtherActivity(this.getActivity(), MyCarActivity.class);
                break;
            case R.id.layoutFourthAddress:
                jumpToOtherActivity(this.getActivity(), CarAddressActivity.class);
                break;
            case R.id.layoutFourthShare:
                showShare();
                break;
            case R.id.layoutFourthProtocol:
                jumpToOtherActivity(this.getActivity(), UserProtocolActivity.class);
                break;
            case R.id.layoutFourthExit:
                // Exit is handed to the application object, which takes the app back to the login
                // screen.
                MVApplication.getInstance().resetToLoginActivity();
                break;
        }
    }

    // 页面跳转
    protected void jumpToOtherActivity(Context context, Class<?> cls) {
        // Starts the target activity with a plain intent that carries no extras.
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    private void showShare() {
        // Each setter fills one field of the share content; nothing is shown until show is called
        // with the host activity.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.icon_logo, getString(R.string.app_name));
        // title标题
        oks.setTitle(getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.carwash.example/");
        // text是分享文本
        oks.setText(getString(R.string.share_content));
        // imagePath是图片的本地路径
        String path = "/sdcard/mbxiche/image/icon_logo.png";
        // The image comes from a fixed path on external storage, not from the app's resources.
        oks.setImagePath(path);
        // The shared link is the same address used for the title link and the site link.
        oks.setUrl("http://www.carwash.example/");
        // comment是我对这条分享的评论
        oks.setComment(getString(R.string.share));
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.carwash.example/");
        // 启动分享GUI
        oks.show(getActivity());
    }


}
