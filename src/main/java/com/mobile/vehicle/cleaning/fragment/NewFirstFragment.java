/*
 * Home screen that shows today's date, a weather summary fetched in the background, and five
 * tiles. onCreateView looks up the labels and tiles, then initData fills in the date, wires every
 * tile to this fragment's onClick and starts GetWeatherInfoTask. When the task finishes and the
 * fragment is still attached, the parsed response fills today's weather, tomorrow's weather and a
 * wash rating. The first three tiles open ShowDetailActivity with a service type and title. The
 * fourth opens ShowAppActivity, and the fifth opens FreeServiceActivity only when a login cookie
 * is stored; otherwise it shows a prompt and returns to login.
 */
package com.mobile.vehicle.cleaning.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.activity.FreeServiceActivity;
import com.mobile.vehicle.cleaning.activity.ShowAppActivity;
import com.mobile.vehicle.cleaning.activity.ShowDetailActivity;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.imageload.AnimateFirstDisplayListener;
import com.mobile.vehicle.cleaning.json.WeatherRequest;
import com.mobile.vehicle.cleaning.json.WeatherResponse;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.util.UserLoginInfoShared;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewFirstFragment extends Fragment implements View.OnClickListener {

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    String[] weatherInfo;
    /**
     * Four-digit year, then two-digit month and day, joined by hyphens; used only for the date
     * label.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private TextView textViewWeatherNew, textViewWashNew, textViewDateNew, textViewWeatherTomorrow;
    private LinearLayout seletor1, seletor2, seletor3, seletor4, seletor5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_new, container, false);
        textViewWeatherNew = (TextView) view.findViewById(R.id.textViewWeatherNew);
        textViewWashNew = (TextView) view.findViewById(R.id.textViewWashNew);
        textViewDateNew = (TextView) view.findViewById(R.id.textViewDateNew);
        textViewWeatherTomorrow = (TextView) view.findViewById(R.id.textViewTomorrowWeather);
        seletor1 = (LinearLayout) view.findViewById(R.id.ff_selectot1);
        seletor2 = (LinearLayout) view.findViewById(R.id.ff_selectot2);
        seletor3 = (LinearLayout) view.findViewById(R.id.ff_selectot3);
        seletor4 = (LinearLayout) view.findViewById(R.id.ff_selectot4);
        seletor5 = (LinearLayout) view.findViewById(R.id.ff_selectot5);
        initData();
        return view;
    }

    private void initData() {
        // Taken from the device clock when the view is built and not refreshed while the screen
        // stays open.
        textViewDateNew.setText(format.format(new Date()));

        seletor1.setOnClickListener(this);
        seletor2.setOnClickListener(this);
        seletor3.setOnClickListener(this);
        seletor4.setOnClickListener(this);
        seletor5.setOnClickListener(this);

        // A new task starts each time the view is created, so coming back to this screen fetches
        // the weather again.
        GetWeatherInfoTask task = new GetWeatherInfoTask();
        task.execute();
    }

    public class GetWeatherInfoTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Sends an empty body under WeatherRequest's code. No request object is built.
            return HttpRequest.httpNotLoginPost("", WeatherRequest.CODE);
        }

        @Override
        protected void onPostExecute(String result) {
            // Gson returns null for an empty or null string. In that case, or once the screen has
            // been left, nothing is set and the labels keep their layout text.
            WeatherResponse wr =
                    MVApplication.getInstance().getGson().fromJson(result, WeatherResponse.class);
            if (wr != null && isAdded()) {
                // Each label joins a localized prefix, the temperature, a space and the weather
                // text; tomorrow's label follows the same pattern.
                textViewWeatherNew.setText(getResources().getString(R.string.today) + wr.getTemp()
                        + " " + wr.getWeather());
                textViewWeatherTomorrow.setText(getResources().getString(R.string.tomorrow)
                        + wr.getTempTomorrow() + " " + wr.getWeatherTomorrow());
                // The wash rating is appended to its prefix exactly as the response returns it.
                textViewWashNew.setText(getResources().getString(R.string.clean_rate)
                        + wr.getWash());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ff_selectot1:
                // Types 1 to 3 go with these three titles in the same order as the first three
                // groups in FirstFragment, whose lists are fetched for types 1 to 3.
                jumpToOtherActivity(NewFirstFragment.this.getActivity(), ShowDetailActivity.class,
                        1, getResources().getString(R.string.tehui_taozhuang));
                break;
            case R.id.ff_selectot2:
                jumpToOtherActivity(NewFirstFragment.this.getActivity(), ShowDetailActivity.class,
                        2, getResources().getString(R.string.waibu_huli));
                break;
            case R.id.ff_selectot3:
                jumpToOtherActivity(NewFirstFragment.this.getActivity(), ShowDetailActivity.class,
                        3, getResources().getString(R.string.neibu_huli));
                break;
            case R.id.ff_selectot4:
                // This tile opens its activity directly, with no type or title extras.
                Intent intent4 = new Intent(NewFirstFragment.this.getActivity(), ShowAppActivity.class);
                startActivity(intent4);
                break;
            case R.id.ff_selectot5:
                // A stored cookie that is neither null nor empty counts as logged in; the cookie
                // is read separately for each of the two checks.
                if (UserLoginInfoShared.getCookie(MVApplication.getInstance()) != null
                        && !UserLoginInfoShared.getCookie(MVApplication.getInstance()).equals("")) {
                    Intent intent5 = new Intent(NewFirstFragment.this.getActivity(), FreeServiceActivity.class);
                    startActivity(intent5);
                } else {
                    Toast.makeText(this.getActivity(),
                            getResources().getString(R.string.not_login_prompt), Toast.LENGTH_LONG)
                            .show();
                    // After the prompt, the application object sends the app back to the login
                    // screen.
                    MVApplication.getInstance().resetToLoginActivity();
                }
                break;
        }
    }

    // 页面跳转
    protected void jumpToOtherActivity(Context context, Class<?> cls,
            int type, String title) {
        // The type number and the title are sent as extras under the keys type and title.
        Intent intent = new Intent(context, cls);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
