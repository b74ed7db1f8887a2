/*
 * Read-only detail screen for one driver, received as the Serializable "driverBean" extra.
 * onCreate injects the annotated views, wires the title bar so its back control finishes the
 * screen, and calls showData. showData fills the name, contact, address, licence, identity and
 * qualification fields and loads three document images. Nothing besides those images is fetched
 * from the network.
 */
package com.melrolor.xtcy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.model.DriverBean;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.view.TitleBarView;

@ContentView(R.layout.activity_driver_detail)
public class DriverDetailActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    @ViewInject(R.id.driver_name_tv)
    private TextView driverNameTv;
    @ViewInject(R.id.driver_number_tv)
    private TextView driverNumbTv;
    @ViewInject(R.id.driver_address_tv)
    private TextView driverAddressTv;
    @ViewInject(R.id.driver_drive_date_tv)
    private TextView driverDriveDateTv;
    @ViewInject(R.id.driver_drive_numb_tv)
    private TextView driverDriveNumbTv;
    @ViewInject(R.id.driver_id_numb_tv)
    private TextView driverIdNumbTv;
    @ViewInject(R.id.driver_id_date_tv)
    private TextView driverIdDateTv;
    @ViewInject(R.id.driver_qualification_numb_tv)
    private TextView driverQualificationNumbTv;
    @ViewInject(R.id.driver_qualification_date_tv)
    private TextView driverQualificationDateTv;
    @ViewInject(R.id.driver_drive_iv)
    private ImageView driverDriveIv;
    @ViewInject(R.id.driver_id_iv)
    private ImageView driverIdIv;
    @ViewInject(R.id.driver_qualification_iv)
    private ImageView driverQualificationIv;

    /**
     * Null when the extra is missing or there is no intent; showData then changes nothing.
     */
    private DriverBean driverBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Routes the title bar's back tap to BaseActivity.onClickLeftComponent, which calls
        // finish().
        mTitleBar.setListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            driverBean = (DriverBean) intent.getSerializableExtra("driverBean");
            showData();
        }
    }

    private void showData() {
        if (driverBean != null) {
            driverNameTv.setText(driverBean.name);
            driverNumbTv.setText(driverBean.mobile);
            driverAddressTv.setText(driverBean.address);
            driverDriveDateTv.setText(Utils.toDouble2(driverBean.driverlicenseValidityDateBegin) + "~" + Utils.toDouble2(driverBean.driverlicenseValidityDateEnd));
            driverDriveNumbTv.setText(driverBean.driverlicenseNumber);

            driverIdDateTv.setText(Utils.toDouble2(driverBean.identityValidityDateBegin) + "~" + Utils.toDouble2(driverBean.identityValidityDateEnd));

            driverQualificationDateTv.setText(Utils.toDouble2(driverBean.certValidityDateBegin) + "~" + Utils.toDouble2(driverBean.certValidityDateEnd));
            driverQualificationNumbTv.setText(driverBean.certNumber);

            driverIdNumbTv.setText(driverBean.identityNumber);

            // Each image URL is the app-wide image base URL plus the bean's relative path; Glide
            // center-crops the image into its view and shows the logo until it loads.
            Glide.with(this)
                    .load(MyApplication.getInstance().imageUrl + driverBean.identityImgPath).centerCrop().placeholder(R.drawable.logo)
                    .crossFade().into(driverIdIv);
            Glide.with(this)
                    .load(MyApplication.getInstance().imageUrl + driverBean.driverlicenseImgPath).centerCrop().placeholder(R.drawable.logo)
                    .crossFade().into(driverDriveIv);
            Glide.with(this)
                    .load(MyApplication.getInstance().imageUrl + driverBean.certImgPath).centerCrop().placeholder(R.drawable.logo)
                    .crossFade().into(driverQualificationIv);
        }
    }
}
