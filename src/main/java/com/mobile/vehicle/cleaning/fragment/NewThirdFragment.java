/*
 * Shows two tiles, and each one opens ShowDetailActivity with a fixed service type and a localized
 * title. Types 4 and 5 carry on from the 1 to 3 used by NewFirstFragment's tiles. They are also
 * the last two types that FirstFragment requests in its search loop.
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

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.activity.ShowDetailActivity;

/**
 * 第三个Fragment
 */
public class NewThirdFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_third_new, container, false);
        seletor1 = (LinearLayout) view.findViewById(R.id.tf_selectot1);
        seletor2 = (LinearLayout) view.findViewById(R.id.tf_selectot2);
        initData();
        return view;
    }

    /**
     * Declared after onCreateView, but assigned there before initData attaches the listeners.
     */
    private LinearLayout seletor1, seletor2;

    private void initData() {
        seletor1.setOnClickListener(this);
        seletor2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tf_selectot1:
                // Sends type 4 with its title string; the second tile sends type 5 in the same
                // way.
                jumpToOtherActivity(NewThirdFragment.this.getActivity(), ShowDetailActivity.class,
                        4, getResources().getString(R.string.mobai_card));
                break;
            case R.id.tf_selectot2:
                jumpToOtherActivity(NewThirdFragment.this.getActivity(), ShowDetailActivity.class,
                        5, getResources().getString(R.string.meirong_yongpin));
                break;
        }
    }

    // 页面跳转
    protected void jumpToOtherActivity(Context context, Class<?> cls,
            int type, String title) {
        // Uses the same extra keys, type and title, as NewFirstFragment's version of this method.
        Intent intent = new Intent(context, cls);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
