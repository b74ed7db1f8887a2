/*
 * Read-only detail screen for one vehicle, received as the Serializable "carBean" extra that
 * CarListActivity adds on an item click. onCreate injects the annotated views and prepares the
 * image loader, and only then calls showData, which needs both the loader and its options.
 * showData fills the text views, turns the vehicle type id into a name through the shared type
 * list, and loads the licence and transport images from the app's image base URL.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.model.CarBean;
import com.melrolor.xtcy.model.TypeBean;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.view.TitleBarView;

@ContentView(R.layout.activity_car_detail)
public class CarDetailActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    @ViewInject(R.id.car_numb_tv)
    private TextView carNumbTv;
    @ViewInject(R.id.car_type_tv)
    private TextView carTypeTv;
    @ViewInject(R.id.car_color_tv)
    private TextView carColorTv;
    @ViewInject(R.id.car_size_tv)
    private TextView carSizeTv;
    @ViewInject(R.id.car_approved_quality_tv)
    private TextView carApprovedQualityTv;
    @ViewInject(R.id.car_full_quality_tv)
    private TextView carFullQualityTv;
    @ViewInject(R.id.car_driver_numb_tv)
    private TextView carDriveNumbTv;
    @ViewInject(R.id.car_driver_card_date_tv)
    private TextView carDriverCardDateTv;
    @ViewInject(R.id.car_transport_numb_tv)
    private TextView carTransportNumbTv;
    @ViewInject(R.id.car_transport_card_date_tv)
    private TextView carTransportCardDateTv;
    @ViewInject(R.id.driver_iv)
    private ImageView driveIv;
    @ViewInject(R.id.transport_iv)
    private ImageView transportIv;
    /**
     * Null when the extra is absent; showData then leaves every view as the layout defines it.
     */
    private CarBean carBean;
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        initImgOptions();
        Intent intent = getIntent();
        if (intent != null) {
            carBean = (CarBean) intent.getSerializableExtra("carBean");
            showData();
        }
    }

    private void showData() {
        if (carBean != null) {
            carNumbTv.setText(carBean.vehicleNumber);
            // Linear search over MyApplication.carTypes for the first entry whose id equals the
            // vehicle's type; with no match the type view keeps its layout text. vehicleType must
            // be non-null here.
            for (TypeBean typeBean : MyApplication.carTypes) {
                if (carBean.vehicleType.equals(typeBean.id)) {
                    carTypeTv.setText(typeBean.name);
                    break;
                }
            }
            carColorTv.setText(carBean.vehicleColor);
            carSizeTv.setText(carBean.vehicleSize);
            carApprovedQualityTv.setText(carBean.vehicleQuality);
            carFullQualityTv.setText(carBean.vehicleFullQuality);
            carDriveNumbTv.setText(carBean.drivinglicenseNumber);
            carDriverCardDateTv.setText(Utils.toDouble2(carBean.drivinglicenseValidityDateBegin) + "~" + Utils.toDouble2(carBean.drivinglicenseValidityDateEnd));
            carTransportNumbTv.setText(carBean.transportNumber);
            carTransportCardDateTv.setText(Utils.toDouble2(carBean.transportValidityDateBegin) + "~" + Utils.toDouble2(carBean.transportValidityDateEnd));
            // Image URLs are the app-wide base URL plus the bean's relative path. The driving
            // licence image goes through Universal Image Loader with the cached options, and the
            // transport image goes through Glide with the logo as placeholder.
            mImageLoader.displayImage(MyApplication.getInstance().imageUrl + carBean.drivinglicenseImgPath, driveIv,
                    options);
            Glide.with(this)
                    .load(MyApplication.getInstance().imageUrl + carBean.transportImgPath).centerCrop().placeholder(R.drawable.logo)
                    .crossFade().into(transportIv);
        }
    }

    private void initImgOptions() {
        // EXACTLY scaling, memory and disk caching, and EXIF-based orientation for the licence
        // image.
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
        mImageLoader = ImageLoader.getInstance();
    }
}
