/*
 * Shows the free-service screen: a carousel of advert images and an accept button that opens the
 * order screen. initData wires the click listeners and then starts two background requests. One
 * asks for the user's claim status and greys the button out if the server says no. The other
 * fetches the advert list, turns it into image addresses in urlList and starts the carousel. The
 * parsed advert response is kept in wr so the carousel click handler can later look up the link
 * for the tapped position.
 */
package com.mobile.vehicle.cleaning.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allthelucky.common.view.ImageIndicatorView;
import com.allthelucky.common.view.network.NetworkImageIndicatorView;
import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.AdvRequest;
import com.mobile.vehicle.cleaning.json.AdvResponse;
import com.mobile.vehicle.cleaning.json.FreeStatusRequest;
import com.mobile.vehicle.cleaning.json.FreeStatusResponse;
import com.mobile.vehicle.cleaning.model.widget.TitleRelativeLayout;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.parent.MVCBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费服务页面
 */
public class FreeServiceActivity extends MVCBaseActivity implements View.OnClickListener {
    // 标题部分布局
    private LinearLayout layoutTitle;
    // 标题部分内容（文字）布局
    private TitleRelativeLayout titleView;
    // 标题部分左边按钮布局
    private LinearLayout layoutTitleLeftView;
    //  领取按钮
    private Button buttonAccept;
    //  滚动图片
    private NetworkImageIndicatorView imageIndicatorView;
    //  数据
    List<String> urlList = new ArrayList<String>();
    /**
     * Kept after GetAdvTask finishes because the carousel click listener reads the tapped advert's
     * link from it by index. It is null until then, or if the reply could not be parsed.
     */
    AdvResponse wr;
    /**
     * Parsed claim status. It is null until GetFreeStatusTask completes, or if its reply could not
     * be parsed.
     */
    FreeStatusResponse status;

    /**
     * 页面显示初始化
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_free_service);
        // initConponents and both background tasks dereference the fields set here, so this lookup
        // must run before them.
        getConpoents();
    }

    /**
     * 页面数据初始化
     */
    @Override
    public void initData() {
        super.initData();
        initConponents();
        // The two tasks run independently and may finish in either order, since neither reads the
        // other's result.
        GetFreeStatusTask statusTask = new GetFreeStatusTask();
        statusTask.execute();
        GetAdvTask task1 = new GetAdvTask();
        task1.execute();
    }

    // 获取控件
    private void getConpoents() {
        layoutTitle = (LinearLayout) findViewById(R.id.titleShowApp);
        titleView = (TitleRelativeLayout) layoutTitle.findViewById(R.id.titleView);
        layoutTitleLeftView = (LinearLayout) findViewById(R.id.layoutLeftLayout);
        buttonAccept = (Button) findViewById(R.id.accept);

        imageIndicatorView = (NetworkImageIndicatorView) findViewById(R.id.network_indicate_view);

        imageIndicatorView.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
            @Override
            public void onPosition(int selectItem, int allCount) {

            }
        });
    }

    // 初始化控件显示内容
    private void initConponents() {
        titleView.setTitleTextContent(getResources().getString(R.string.freeservice_title));// 标题栏文字初始化
        // Both clicks are handled by this activity and dispatched by view id in onClick.
        layoutTitleLeftView.setOnClickListener(this);
        buttonAccept.setOnClickListener(this);
    }

    // 按键处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutLeftLayout:
                finish();
                break;
            case R.id.accept:
                // The button is disabled and greyed locally before the order screen opens, which
                // is the same state GetFreeStatusTask sets when the status comes back false.
                buttonAccept.setClickable(false);
                buttonAccept.setBackgroundColor(Color.GRAY);
                buttonAccept.setText("已领取，下周再来吧！");
                Intent intent = new Intent(this, AddNewOrderActivity.class);
                // The extra "type" is set to 1 for AddNewOrderActivity to read.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 获取信息
     */
    public class GetAdvTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... arg0) {
            // Posts an empty body under the advert request code. The raw JSON string goes to
            // onPostExecute on the UI thread.
            return HttpRequest.httpNotLoginPost("", AdvRequest.CODE);
        }

        @Override
        protected void onPostExecute(String result) {
            //  解析json字串
            wr = MVApplication.getInstance().getGson().fromJson(result, AdvResponse.class);
            if (wr != null) {
                for (AdvResponse.IAdv object : wr.getAdvs()) {
                    // Each advert's picture path is appended to a fixed base address. urlList
                    // therefore holds one full image address per advert, in the same order as
                    // wr.getAdvs().
                    urlList.add("http://api.carwash.example/" + object.getPicUrl());
                }
                imageIndicatorView.setupLayoutByImageUrl(urlList);
                imageIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {

                    @Override
                    public void OnItemClick(View v, int selectItem) {
                        // selectItem indexes wr.getAdvs() directly, which relies on urlList
                        // sharing its order. For example, tapping the third image opens the link
                        // of the advert at index 2.
                        String path = wr.getAdvs().get(selectItem).getLink();
                        // Adverts with an empty or null link ignore the tap.
                        if (!TextUtils.isEmpty(path)) {

                            try {
                                Uri uri = Uri.parse(path);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "连接不存在", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                imageIndicatorView.show();
            }
        }

    }

    public class GetFreeStatusTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... arg0) {
            // Same empty body as the advert request, but sent through the login variant of the
            // post.
            return HttpRequest.httpLoginPost("", FreeStatusRequest.CODE);
        }

        @Override
        protected void onPostExecute(String result) {
            //  解析json字串
            status = MVApplication.getInstance().getGson().fromJson(result, FreeStatusResponse.class);
            // Only an explicit false disables the button. A true value or an unparseable reply
            // leaves the button enabled.
            if (status != null && status.getStatus() == false) {
                // getStatus() is false here, so this amounts to setClickable(false).
                buttonAccept.setClickable(status.getStatus());
                buttonAccept.setBackgroundColor(Color.GRAY);
                buttonAccept.setText("已领取，下周再来吧！");

            }
        }

    }
}
