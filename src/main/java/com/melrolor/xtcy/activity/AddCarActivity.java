/*
 * Collects a vehicle's details and two certificate photos, uploads each photo as soon as it is
 * chosen, then posts the whole record to the server. onClick is the hub: it opens the type and
 * color pickers, the date pickers and the photo menu, or submits. A chosen photo comes back
 * through onActivityResult, and setPic uses the shared position field to decide which upload to
 * start. A successful upload stores the returned server path, which checkInput requires before
 * add() can build and post the request.
 */
package com.melrolor.xtcy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.adapter.PopSelectAdapter;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.model.TypeBean;
import com.melrolor.xtcy.network.request.AddCarRequest;
import com.melrolor.xtcy.network.request.UpLoadImageRequest;
import com.melrolor.xtcy.network.response.BaseResponse;
import com.melrolor.xtcy.network.response.ImageResponse;
import com.melrolor.xtcy.utils.BitmapUtils;
import com.melrolor.xtcy.utils.FileHelper;
import com.melrolor.xtcy.utils.StringUtils;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.utils.WebUtils;
import com.melrolor.xtcy.view.PicturePopWindow;
import com.melrolor.xtcy.view.TitleBarView;
import com.melrolor.xtcy.view.date.TimeSelectorNew;

import java.util.List;

@ContentView(R.layout.activity_add_car)
public class AddCarActivity extends BaseActivity implements OnClickListener {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.car_type_ll)
	private LinearLayout carTypeLL;
	@ViewInject(R.id.add_car_type_tv)
	private TextView carTypeTv;
	@ViewInject(R.id.car_color_ll)
	private LinearLayout carColorLL;
	@ViewInject(R.id.add_car_color_tv)
	private TextView carColorTv;
	@ViewInject(R.id.add_car_numb_et)
	private EditText carNumbEt;
	@ViewInject(R.id.add_car_long_et)
	private EditText carLongEt;
	@ViewInject(R.id.add_car_wide_et)
	private EditText carWideEt;
	@ViewInject(R.id.add_car_height_et)
	private EditText carHeightEt;
	@ViewInject(R.id.add_car_full_load_et)
	private EditText carFullLoadEt;
	@ViewInject(R.id.add_car_approved_quality_et)
	private EditText carApprovedQualityEt;
	@ViewInject(R.id.add_car_transport_id_et)
	private EditText carTransportNumbEt;
	/**
	 * The four validity-date fields are TextViews, filled only by the date picker in
	 * showDateSelelct and not typed by the user.
	 */
	@ViewInject(R.id.add_car_transport_id_start_et)
	private TextView carTransportNumbStartTv;
	@ViewInject(R.id.add_car_transport_id_end_et)
	private TextView carTransportNumbEndTv;
	@ViewInject(R.id.add_car_transport_iv)
	private ImageView carTransportIv;
	@ViewInject(R.id.add_car_road_id_et)
	private EditText carRoadNumbEt;
	@ViewInject(R.id.add_car_road_id_start_et)
	private TextView carRoadNumbStartTv;
	@ViewInject(R.id.add_car_road_id_end_et)
	private TextView carRoadNumbEndTv;
	@ViewInject(R.id.add_car_road_transport_iv)
	private ImageView carRoadTransportIv;
	@ViewInject(R.id.add_btn)
	private Button addBtn;

	/**
	 * Built on first use and then reused; popupWindow lists car types and popupWindowColor lists
	 * car colors.
	 */
	private PopupWindow popupWindow;
	private PopupWindow popupWindowColor;
	/**
	 * photoP gets every newly decoded bitmap; transportP and roadTransportP keep each slot's
	 * bitmap so the upload callback can display it.
	 */
	private Bitmap photoP, transportP, roadTransportP;
	/**
	 * The image paths stay null until the matching upload returns code 0; the two ids are set only
	 * by the popup selections. checkInput treats any of them being empty as a missing field.
	 */
	private String transportImage, roadTransportImage, carTypeId, carColorId;
	/**
	 * Pending photo slot: 1 for the transport image, 2 for the road transport image. It is set in
	 * onClick before the photo menu opens and read in setPic; the initial 0 makes setPic drop the
	 * bitmap.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the listener calls below, because the injected fields are null until
		// this runs.
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		carColorTv.setOnClickListener(this);
		carTransportNumbStartTv.setOnClickListener(this);
		carTransportNumbEndTv.setOnClickListener(this);
		carRoadNumbStartTv.setOnClickListener(this);
		carRoadNumbEndTv.setOnClickListener(this);
		carTypeTv.setOnClickListener(this);
		carTransportIv.setOnClickListener(this);
		carRoadTransportIv.setOnClickListener(this);
		addBtn.setOnClickListener(this);
	}

	/**
	 * Checks run in a fixed order and stop at the first empty value, so the user gets one toast at
	 * a time. Both start-date checks share one message, and both end-date checks share another.
	 * The two image paths are checked last and are set only after an upload reply, so tapping add
	 * while an upload is still pending fails here.
	 */
	private boolean checkInput() {
		if (!StringUtils.isNotEmpty(carNumbEt.getText().toString())) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_car_tip1));
			return false;
		} else if (!StringUtils.isNotEmpty(carTypeId)) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_car_tip2));
			return false;
		} else if (!StringUtils.isNotEmpty(carColorId)) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_car_tip3));
			return false;
		} else if (!StringUtils.isNotEmpty(carLongEt.getText().toString())) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_car_tip4));
			return false;
		} else if (!StringUtils.isNotEmpty(carWideEt.getText().toString())) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_car_tip5));
			return false;
		} else if (!StringUtils.isNotEmpty(carHeightEt.getText().toString())) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_car_tip6));
			return false;
		} else if (!StringUtils.isNotEmpty(carApprovedQualityEt.getText()
				.toString())) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_car_tip7));
			return false;
		} else if (!StringUtils.isNotEmpty(carFullLoadEt.getText().toString())) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_car_tip8));
			return false;
		} else if (!StringUtils.isNotEmpty(carTransportNumbEt.getText()
				.toString())) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_car_tip9));
			return false;
		} else if (!StringUtils.isNotEmpty(carTransportNumbStartTv.getText()
				.toString())) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_driver_tip4_1));
			return false;
		} else if (!StringUtils.isNotEmpty(carTransportNumbEndTv.getText()
				.toString())) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_driver_tip4_2));
			return false;
		} else if (!StringUtils.isNotEmpty(carRoadNumbEt.getText().toString())) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_car_tip10));
			return false;
		} else if (!StringUtils.isNotEmpty(carRoadNumbStartTv.getText()
				.toString())) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_driver_tip4_1));
			return false;
		} else if (!StringUtils.isNotEmpty(carRoadNumbEndTv.getText()
				.toString())) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_driver_tip4_2));
			return false;
		} else if (!StringUtils.isNotEmpty(transportImage)) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_car_tip11));
			return false;
		} else if (!StringUtils.isNotEmpty(roadTransportImage)) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.add_car_tip12));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Copies every form value into the request and posts it. The listener closes the progress
	 * dialog first, then on code 0 returns result code 2 with an empty intent and finishes. A null
	 * response or any other code shows a failure toast and leaves the form open for a retry.
	 */
	private void add() {
		AddCarRequest request = new AddCarRequest(
				new Listener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						if (response != null) {
							if (response.getCode() == 0) {// 解析成功
								Utils.makeToastAndShow(AddCarActivity.this,
										getResources().getString(
												R.string.add_success));
								Intent intent = new Intent();
								setResult(2, intent);
								AddCarActivity.this.finish();
							} else {
								Utils.makeToastAndShow(AddCarActivity.this,
										getResources().getString(
												R.string.add_failed));
							}
						} else {
							Utils.makeToastAndShow(AddCarActivity.this,
									getResources()
											.getString(R.string.add_failed));
						}

					}
				}, this);
		// The drivinglicense fields are fed from the transport inputs and image, and the transport
		// fields from the road inputs.
		request.setDrivinglicenseImgPath(transportImage);
		request.setDrivinglicenseNumber(carTransportNumbEt.getText().toString());
		request.setDrivinglicenseValidityDateBegin(Utils.toDouble1(carTransportNumbStartTv
				.getText().toString()));
		// Operator, qualification id and mobile come from the shared MyApplication session; if
		// myUserInfo or qualificationInfo is null, these lines throw.
		request.setOperator(MyApplication.getInstance().myUserInfo.name);
		request.setDrivinglicenseValidityDateEnd(Utils.toDouble1(carTransportNumbEndTv
				.getText().toString()));
		request.setQualificationId(MyApplication.getInstance().qualificationInfo.id);
		request.setQualificationMobile(MyApplication.getInstance().myUserInfo.mobile);
		request.setTransportImgPath(roadTransportImage);
		request.setTransportNumber(carRoadNumbEt.getText().toString());
		request.setTransportValidityDateBegin(Utils.toDouble1(carRoadNumbStartTv
				.getText().toString()));
		request.setTransportValidityDateEnd(Utils.toDouble1(carRoadNumbEndTv
				.getText().toString()));
		request.setVehicleColor(carColorId);
		request.setVehicleFullQuality(carFullLoadEt.getText().toString());
		request.setVehicleNumber(carNumbEt.getText().toString());
		request.setVehicleQuality(carApprovedQualityEt.getText().toString());
		// The size is joined as length*height*width, not in form order. For example, length 6,
		// width 2.3 and height 2.5 are sent as "6*2.5*2.3".
		request.setVehicleSize(carLongEt.getText().toString() + "*"
				+ carHeightEt.getText().toString() + "*"
				+ carWideEt.getEditableText().toString());
		request.setVehicleType(carTypeId);
		// Shown just before the post; the response listener above is what closes it.
		Utils.showProgressDialog(AddCarActivity.this,
				getResources().getString(R.string.commiting));
		WebUtils.doPost(request);
	}

	/**
	 * Builds the type popup once and binds its adapter to MyApplication.carTypes; later calls only
	 * show it again.
	 */
	private void showPopcarType() {
		if (popupWindow == null) {
			// 创建一个PopuWidow对象
			popupWindow = new PopupWindow(this);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置允许在外点击消失
			popupWindow.setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
			// 设置该PopuWidow显示的内容
			View view = LayoutInflater.from(this).inflate(
					R.layout.pop_selelct, null);
			popupWindow.setContentView(view);
			ListView listView = (ListView) view
					.findViewById(R.id.selelct_list_view);
			// The adapter keeps this list reference, while the click handler re-reads
			// MyApplication.carTypes by index. The two stay in step only while that shared list is
			// not replaced or reordered.
			List<TypeBean> carTypes = MyApplication.carTypes;
			final PopSelectAdapter releaseAdapter = new PopSelectAdapter(
					AddCarActivity.this, carTypes);
			listView.setAdapter(releaseAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int index, long itemId) {
					// The adapter is refreshed and the popup dismissed before the chosen entry is
					// written back.
					releaseAdapter.notifyDataSetChanged();
					popupWindow.dismiss();
					carTypeTv.setText(MyApplication.carTypes
							.get(index).name);
					// The visible text is the type's name, but only its id reaches checkInput and
					// the request.
					carTypeId = MyApplication.carTypes.get(index).id;
				}
			});
		}
		// Skips a second show while the popup is already open, and anchors it below the type row.
		if (!popupWindow.isShowing()) {
			// 将这个PopuWidow 对象显示在parentview的正下方
			popupWindow.showAsDropDown(carTypeLL);
		}

	}

	/**
	 * Same lazy build-and-show as the type popup, but with its own window,
	 * MyApplication.carColorTypes, carColorTv and carColorId.
	 */
	private void showPopcarColor() {

		if (popupWindowColor == null) {
			// 创建一个PopuWidow对象
			popupWindowColor = new PopupWindow(this);
			popupWindowColor.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindowColor.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置允许在外点击消失
			popupWindowColor.setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
			// 设置该PopuWidow显示的内容
			View view = LayoutInflater.from(this).inflate(
					R.layout.pop_selelct, null);
			popupWindowColor.setContentView(view);
			ListView listView = (ListView) view
					.findViewById(R.id.selelct_list_view);
			List<TypeBean> carColorTypes = MyApplication.carColorTypes;
			final PopSelectAdapter releaseAdapter = new PopSelectAdapter(
					AddCarActivity.this, carColorTypes);
			listView.setAdapter(releaseAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int index, long itemId) {
					releaseAdapter.notifyDataSetChanged();
					popupWindowColor.dismiss();
					carColorTv.setText(MyApplication.carColorTypes
							.get(index).name);
					// The color id, not the shown name, is what the request sends.
					carColorId = MyApplication.carColorTypes
							.get(index).id;
				}
			});
		}
		// Anchored below the color row and shown only if not already open.
		if (!popupWindowColor.isShowing()) {
			// 将这个PopuWidow 对象显示在parentview的正下方
			popupWindowColor.showAsDropDown(carColorLL);
		}
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard before any picker or popup opens.
		closeKeybord(this);
		final PicturePopWindow menuWindow;
		// A new photo menu is made on every click, even for ids that never use it; only the two
		// image cases show it.
		menuWindow = new PicturePopWindow(AddCarActivity.this, false);
		switch (v.getId()) {
		case R.id.add_car_type_tv:
			showPopcarType();
			break;
		case R.id.add_car_color_tv:
			showPopcarColor();
			break;
		case R.id.add_car_transport_id_start_et:
			showDateSelelct(carTransportNumbStartTv);
			break;
		case R.id.add_car_transport_id_end_et:
			showDateSelelct(carTransportNumbEndTv);
			break;
		case R.id.add_car_road_id_start_et:
			showDateSelelct(carRoadNumbStartTv);
			break;
		case R.id.add_car_road_id_end_et:
			showDateSelelct(carRoadNumbEndTv);
			break;
		case R.id.add_car_transport_iv:
			// Recorded before the menu opens, so onActivityResult can later route the returned
			// photo to this slot.
			position = 1;
			menuWindow.showPopupWindow(v);
			break;
		case R.id.add_car_road_transport_iv:
			position = 2;
			menuWindow.showPopupWindow(v);
			break;
		case R.id.add_btn:
			// add() runs only when every field and both uploaded image paths are present.
			if (checkInput()) {
				add();
			}
			break;
		}

	}

	/**
	 * Each call makes a new year-month-day picker limited to 1980-01-01 through 2050-12-31. Its
	 * handler writes the chosen string straight into tv, which checkInput and add later read.
	 */
	private void showDateSelelct(final TextView tv) {
		final TimeSelectorNew timeSelector = new TimeSelectorNew(this,
				new TimeSelectorNew.ResultHandler() {
					@Override
					public void handle(String time) {
						tv.setText(time);
					}
				}, "1980-01-01 00:00", "2050-12-31 00:00");
		timeSelector.setMode(TimeSelectorNew.MODE.YMD);
		timeSelector.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancel, is ignored and position keeps its
		// value.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A camera shot is read back from the file at MyApplication.phtotName and decoded with
			// the bounds 200 and 150.
			case MyApplication.CAMERA_REQUEST_CODE:// 从保存的照片文件读取
				setPic(photoP = BitmapUtils.decodeSampledBitmapFromSd(
						MyApplication.phtotName.getAbsolutePath(), 200, 150));
				break;
			case MyApplication.CROP_REQUEST_CODE:// 如果是直接从相册获取
		        // A gallery pick is kept in MyApplication.uri and its MIME type is checked. Only
		        // JPEG, PNG and BMP go on; anything else shows a toast and returns before setPic,
		        // so no upload starts.
		        MyApplication.uri = data.getData();
				String type = FileHelper.getMimeType(MyApplication.uri.toString(), this);
		        if(!"image/jpeg".equalsIgnoreCase(type) && !"image/png".equalsIgnoreCase(type) && 
		        		!"image/x-ms-bmp".equalsIgnoreCase(type)){
		        	Toast.makeText(this, "选择图片格式不正确", Toast.LENGTH_SHORT).show();
		        	return ;
		        }
				// The accepted gallery image goes through the inherited compressBitmap with the
				// picked uri, and the result is routed by setPic.
				setPic(photoP = compressBitmap(null, null, this,
						data.getData(), 4, false));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores the bitmap in the slot chosen by position and starts that slot's upload; any other
	 * position value leaves both slots unchanged.
	 */
	private void setPic(Bitmap bitmap) {
		switch (position) {
		case 1:
			transportP = bitmap;
			uploadImageId();
			break;
		case 2:
			roadTransportP = bitmap;
			uploadImageLicense();
			break;
		}
	}

	/**
	 * Sends transportP's bytes. On code 0 it keeps the returned path, clears the placeholder
	 * background and shows the bitmap; otherwise it shows the server's error text or a generic
	 * failure. The image view is updated only after success.
	 */
	private void uploadImageId() {
		UpLoadImageRequest request = new UpLoadImageRequest(
				new Listener<ImageResponse>() {
					@Override
					public void onResponse(ImageResponse response) {
						if (response != null) {
							if (response.getCode() == 0) {
								// checkInput needs this path before the vehicle can be submitted.
								transportImage = response.data.path;
								carTransportIv.setBackgroundResource(0);
								carTransportIv.setImageBitmap(transportP);
							} else {
								Utils.makeToastAndShow(AddCarActivity.this,
										response.getErrorMsg());
							}
						} else {
							Utils.makeToastAndShow(AddCarActivity.this,
									getResources()
											.getString(R.string.add_failed));
						}
					}
				}, this);
		// The bytes come from the inherited transPicturebyte applied to the bitmap kept for this
		// slot.
		request.setImage(transPicturebyte(transportP));
		WebUtils.doPost(request);
	}

	/**
	 * Same upload flow as uploadImageId, but it uses roadTransportP and fills roadTransportImage
	 * and carRoadTransportIv.
	 */
	private void uploadImageLicense() {
		UpLoadImageRequest request = new UpLoadImageRequest(
				new Listener<ImageResponse>() {
					@Override
					public void onResponse(ImageResponse response) {
						if (response != null) {
							if (response.getCode() == 0) {
								// Sent later as the transport image path in add().
								roadTransportImage = response.data.path;
								carRoadTransportIv.setBackgroundResource(0);
								carRoadTransportIv.setImageBitmap(roadTransportP);
							} else {
								Utils.makeToastAndShow(AddCarActivity.this,
										response.getErrorMsg());
							}
						} else {
							Utils.makeToastAndShow(AddCarActivity.this,
									getResources()
											.getString(R.string.add_failed));
						}

					}
				}, this);
		// Encodes the road transport bitmap kept by setPic for slot 2.
		request.setImage(transPicturebyte(roadTransportP));
		WebUtils.doPost(request);
	}

}
