/*
 * Profile page. initView inflates the layout, registers this fragment as the click listener on six
 * views, and shows the user's name from MyApplication. onClick switches on the view id to open the
 * car, driver, anchore or settings screen, or to log out; a registered id with no case does
 * nothing.
 */
package com.melrolor.xtcy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrolor.xtcy.R;
import com.melrolor.xtcy.activity.AnchoreListActivity;
import com.melrolor.xtcy.activity.CarListActivity;
import com.melrolor.xtcy.activity.DriverListActivity;
import com.melrolor.xtcy.activity.LoginActivity;
import com.melrolor.xtcy.activity.SettingActivity;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.utils.Utils;

/**
 * 我的主页
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private TextView nameTv;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        view.findViewById(R.id.per_setting_tv).setOnClickListener(this);
        view.findViewById(R.id.per_info_ll).setOnClickListener(this);
        view.findViewById(R.id.my_car_tv).setOnClickListener(this);
        view.findViewById(R.id.my_driver_tv).setOnClickListener(this);
        view.findViewById(R.id.my_anchore_tv).setOnClickListener(this);
        view.findViewById(R.id.logout_btn).setOnClickListener(this);
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        // The name is read once, when the view is inflated, so the text does not change until the
        // view is created again.
        nameTv.setText(MyApplication.getInstance().myUserInfo.name);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // Cases compare against generated resource ids, so every registered view needs a matching
        // case to do anything.
        switch (v.getId()) {
            case R.id.my_car_tv:
                Utils.moveTo(getActivity(), CarListActivity.class);
                break;
            case R.id.my_driver_tv:
                Utils.moveTo(getActivity(), DriverListActivity.class);
                break;
            case R.id.my_anchore_tv:
                Utils.moveTo(getActivity(), AnchoreListActivity.class);
                break;
            case R.id.per_setting_tv:
                Utils.moveTo(getActivity(), SettingActivity.class);
                break;
            case R.id.logout_btn:
                loginOut();
                break;
            default:
                break;
        }
    }

    /**
     * 登出
     */
    private void loginOut() {
        // Clears the version-check flag, opens LoginActivity, and finishes only the host activity,
        // unlike the token-expiry path in BaseFragment, which finishes every activity through
        // finishAll.
        MyApplication.isCheckVersion = false;
        Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.logout_tip));
        Utils.moveTo(getActivity(), LoginActivity.class);
        getActivity().finish();
    }
}
