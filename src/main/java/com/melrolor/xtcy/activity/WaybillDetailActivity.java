/*
 * Shows the details of one order or waybill that arrives as a serialized OrderBean in the
 * launching Intent. onCreate injects the views, prepares the image loader options, reads the bean
 * and two boolean extras, then calls showData to fill the screen. The isOrder flag decides which
 * amount field goes into the title. The isSendCar flag decides whether the operate button is
 * shown. That button opens SendCarActivity, and whatever result comes back hides the button again.
 */
package com.melrolor.xtcy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.model.OrderBean;
import com.melrolor.xtcy.utils.StringUtils;
import com.melrolor.xtcy.view.TitleBarView;

@ContentView(R.layout.activity_waybill_detail)
public class WaybillDetailActivity extends BaseActivity {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.good_start_address_tv)
	private TextView startAddressTv;
	@ViewInject(R.id.good_end_address_tv)
	private TextView endAddressTv;
	@ViewInject(R.id.good_remark_tv)
	private TextView remarkTv;
	@ViewInject(R.id.good_price_tv)
	private TextView priceTv;
	@ViewInject(R.id.recipt_btn)
	private TextView operate;
	@ViewInject(R.id.good_reciept_name_tv)
	private TextView contacterNameTv;
	@ViewInject(R.id.good_reciept_phone_tv)
	private TextView contacterPhoneTv;
	@ViewInject(R.id.good_mileage_tv)
	private TextView mileageTv;
	@ViewInject(R.id.good_icon_iv)
	private ImageView goodIv;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;

	/**
	 * Read from the "isSendCar" extra; when true, the operate button is made visible.
	 */
	private boolean isSendCar;
	/**
	 * Read from the "isOrder" extra; when true, the title uses goodsAmount, otherwise
	 * waybillAmount.
	 */
	private boolean isOrder;

	/**
	 * Read from the "wayBillBean" extra; if it is null, showData is never called and the screen
	 * keeps its layout defaults.
	 */
	private OrderBean wayBillBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before the title bar and any other view field is used.
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		initImgOptions();
		Intent mIntent = getIntent();
		if (mIntent != null) {
			wayBillBean = (OrderBean) mIntent.getSerializableExtra("wayBillBean");
			isSendCar = mIntent.getBooleanExtra("isSendCar", false);
			isOrder = mIntent.getBooleanExtra("isOrder", false);
			if (wayBillBean != null) {
				if (isSendCar) {
					operate.setVisibility(View.VISIBLE);
				}
				showData();
			}
		}
	}

	private void initImgOptions() {
		// EXACTLY scaling plus memory and disc caching; considerExifParams lets the loader apply
		// the photo's EXIF orientation.
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();

		mImageLoader = ImageLoader.getInstance();
	}

	private void showData() {
		startAddressTv.setText(wayBillBean.loadAreaRegion + wayBillBean.loadAddress);
		endAddressTv.setText(wayBillBean.unloadAreaRegion + wayBillBean.unloadAddress);
		// The title is goodsName plus a bracketed amount. For example, goodsName "Sand", amount
		// "30" and measureUnit "t" give "Sand[30t]". With no unit but amount "30" it gives
		// "Sand[30]", and with neither it is just "Sand".
		if (isOrder) {
			if (StringUtils.isNotEmpty(wayBillBean.measureUnit)) {
				mTitleBar.setTitle(wayBillBean.goodsName + "[" + wayBillBean.goodsAmount + wayBillBean.measureUnit + "]", false);
			} else if (StringUtils.isNotEmpty(wayBillBean.goodsAmount)) {
				mTitleBar.setTitle(wayBillBean.goodsName + "[" + wayBillBean.goodsAmount + "]", false);
			} else {
				mTitleBar.setTitle(wayBillBean.goodsName, false);
			}

		} else {
			if (StringUtils.isNotEmpty(wayBillBean.measureUnit)) {
				mTitleBar.setTitle(wayBillBean.goodsName + "[" + wayBillBean.waybillAmount + wayBillBean.measureUnit + "]", false);
			} else if (StringUtils.isNotEmpty(wayBillBean.waybillAmount)) {
				mTitleBar.setTitle(wayBillBean.goodsName + "[" + wayBillBean.waybillAmount + "]", false);
			} else {
				mTitleBar.setTitle(wayBillBean.goodsName, false);
			}
		}
		if (StringUtils.isNotEmpty(wayBillBean.remark)) {
			remarkTv.setText(wayBillBean.remark);
		} else {
			// Placeholder text shown when the remark is null or empty.
			remarkTv.setText("暂无");
		}
		// The price shown here is contractMoney, while the list adapters show transportMoney.
		priceTv.setText("￥" + wayBillBean.contractMoney);
		// The listener is always attached, but the button is only visible when isSendCar was set.
		operate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(WaybillDetailActivity.this, SendCarActivity.class);
				mIntent.putExtra("order", wayBillBean);
				// Request code 100 is passed along; onActivityResult does not check it.
				startActivityForResult(mIntent, 100);
			}
		});

		contacterNameTv.setText(wayBillBean.consigneeName);
		contacterPhoneTv.setText(wayBillBean.consigneeMobile);
		mileageTv.setText(wayBillBean.transportMileage + "KM");
		// Without an image path the ImageView is removed from the layout, so no empty space is
		// left; otherwise the path is appended to the application's image base URL.
		if (StringUtils.isNotEmpty(wayBillBean.goodsImgPath)) {
			mImageLoader.displayImage(MyApplication.getInstance().imageUrl + wayBillBean.goodsImgPath, goodIv, options);
		} else {
			goodIv.setVisibility(View.GONE);
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The operate button is hidden whatever the request or result code, so returning from
		// SendCarActivity in any way removes it.
		operate.setVisibility(View.GONE);
	}

}
