/*
 * Collects a new driver's details, three validity date ranges and three document photos, then
 * submits them as one add-driver request. Each photo is picked through a popup and returned in
 * onActivityResult. It is routed to a slot by the position set when its image view was tapped, and
 * uploaded at once. Only a successful upload stores the server path that the final request needs.
 * Submission is gated by checkInput, which stops at the first empty field or missing path, and on
 * a success code the activity sets result code 4 and finishes.
 */
package com.melrolor.xtcy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.network.request.AddDriverRequest;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 添加司机
 * 
 */
@ContentView(R.layout.activity_add_driver)
public class AddDriverActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.add_driver_driver_name_et)
	private EditText driverNameEt;
	@ViewInject(R.id.add_driver_driver_numb_et)
	private EditText driverNumbEt;
	@ViewInject(R.id.add_driver_driver_id_numb_et)
	private EditText driverIdNumbEt;
	/** 身份证有效期起始日期 */
	@ViewInject(R.id.add_driver_driver_id_start_et)
	private TextView driverIdStartTv;
	/** 身份证有效期截止日期 */
	@ViewInject(R.id.add_driver_driver_id_end_et)
	private TextView driverIdEndTv;
	@ViewInject(R.id.add_driver_driver_license_numb_et)
	private EditText driverLicenseNumbEt;
	/** 驾驶证有效期起始日期 */
	@ViewInject(R.id.add_driver_driver_license_start_et)
	private TextView driverLicneseStartTv;
	/** 驾驶证有效期截止日期 */
	@ViewInject(R.id.add_driver_driver_license_end_et)
	private TextView driverLicneseEndTv;
	@ViewInject(R.id.add_driver_driver_cetificate_numb_et)
	private EditText driverCertificateNumbEt;
	/** 从业资格有效期起始日期 */
	@ViewInject(R.id.add_driver_driver_certificate_start_et)
	private TextView driverCertificateStartTv;
	/** 从业资格有效期截止日期 */
	@ViewInject(R.id.add_driver_driver_certificate_end_et)
	private TextView driverCertificateEndTv;
	@ViewInject(R.id.add_driver_driver_address_et)
	private EditText driverAddressEt;
	@ViewInject(R.id.add_btn)
	private Button addBtn;
	/** 身份证照片 */
	@ViewInject(R.id.id_iv)
	private ImageView driverIdIv;
	/** 驾驶证照片 */
	@ViewInject(R.id.license_iv)
	private ImageView driverLicneseIv;
	/** 从业资格证照片 */
	@ViewInject(R.id.certificate_iv)
	private ImageView driverCertificateIv;

	/** 身份证图片地址 */
	private String idImage;
	/** 驾驶证图片地址 */
	private String licenseImage;
	/** 从业资格证图片地址 */
	private String certificateImage;

	/**
	 * Slot for the next returned photo: 1 identity, 2 driving license, 3 certificate; 0 until an
	 * image view is first tapped, and it keeps the last tapped slot until another one is tapped.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds every @ViewInject field from the layout named by @ContentView; the listener calls
		// below dereference those fields, so this has to run first.
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		// The activity itself handles clicks for every tappable view, and onClick dispatches them
		// by view id.
		driverIdStartTv.setOnClickListener(this);
		driverIdEndTv.setOnClickListener(this);
		driverLicneseStartTv.setOnClickListener(this);
		driverLicneseEndTv.setOnClickListener(this);
		driverCertificateStartTv.setOnClickListener(this);
		driverCertificateEndTv.setOnClickListener(this);
		driverIdIv.setOnClickListener(this);
		driverLicneseIv.setOnClickListener(this);
		driverCertificateIv.setOnClickListener(this);
		addBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard on any click so it does not stay open over the date picker or
		// photo popup.
		closeKeybord(this);
		// A fresh popup is built on each click but only shown for the three image views.
		PicturePopWindow popWindow = new PicturePopWindow(AddDriverActivity.this,
				false);
		switch (v.getId()) {
		case R.id.add_driver_driver_id_start_et:
			showDateSelelct(driverIdStartTv);
			break;
		case R.id.add_driver_driver_id_end_et:
			showDateSelelct(driverIdEndTv);
			break;
		case R.id.add_driver_driver_license_start_et:
			showDateSelelct(driverLicneseStartTv);
			break;
		case R.id.add_driver_driver_license_end_et:
			showDateSelelct(driverLicneseEndTv);
			break;
		case R.id.add_driver_driver_certificate_start_et:
			showDateSelelct(driverCertificateStartTv);
			break;
		case R.id.add_driver_driver_certificate_end_et:
			showDateSelelct(driverCertificateEndTv);
			break;
		// Setting position before showing the popup is what lets setPic later route the returned
		// bitmap to the identity slot.
		case R.id.id_iv:
			position = 1;
			popWindow.showPopupWindow(v);
			break;
		case R.id.license_iv:
			position = 2;
			popWindow.showPopupWindow(v);
			break;
		case R.id.certificate_iv:
			position = 3;
			popWindow.showPopupWindow(v);
			break;
		case R.id.add_btn:
			// add runs only when every field and all three uploaded paths are present; otherwise
			// checkInput has already shown the matching toast.
			if (checkInput()) {
				add();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery return leaves every slot unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 拍照
			case MyApplication.CAMERA_REQUEST_CODE:
				// Decodes the camera's output file named by MyApplication.phtotName, passing 200
				// and 150 to the sampled decoder, then hands the bitmap to the slot chosen by
				// position.
				photoP = BitmapUtils.decodeSampledBitmapFromSd(
						MyApplication.phtotName.getAbsolutePath(), 200, 150);
				setPic(photoP);
				break;
			// 从相册选择
			case MyApplication.CROP_REQUEST_CODE:
				// The picked content URI is also stored on MyApplication, and its MIME type
				// decides whether the pick is accepted.
				MyApplication.uri = data.getData();
				String type = FileHelper.getMimeType(
						MyApplication.uri.toString(), AddDriverActivity.this);
				// Only JPEG, PNG and BMP are accepted; for example a GIF pick shows the format
				// toast and leaves the slot, its bitmap and its uploaded path untouched.
				if ("image/jpeg".equalsIgnoreCase(type)
						|| "image/png".equalsIgnoreCase(type)
						|| "image/x-ms-bmp".equalsIgnoreCase(type)) {
					// compressBitmap is given the picked URI and 4 as arguments, and its result
					// takes the same slot routing as the camera path.
					photoP = compressBitmap(null,
							null, AddDriverActivity.this, data.getData(), 4, false);
					setPic(photoP);
				} else {
					Toast.makeText(AddDriverActivity.this, "选择图片格式不正确",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Last bitmap decoded in onActivityResult, before setPic copies it into the slot field.
	 */
	private Bitmap photoP;

	/**
	 * Per-slot bitmaps are kept so each upload callback can show its photo only after the server
	 * accepted it.
	 */
	private Bitmap photoId;
	private Bitmap photoLicense;
	private Bitmap photoCertificate;

	/**
	 * 设置保存图片
	 */
	private void setPic(Bitmap bitmap) {
		// Stores the bitmap for the slot and starts that slot's upload at once; with position
		// still 0, when no image view was tapped, the bitmap is dropped and nothing is uploaded.
		switch (position) {
		case 1:
			photoId = bitmap;
			uploadImageId();
			break;
		case 2:
			photoLicense = bitmap;
			uploadImageLicense();
			break;
		case 3:
			photoCertificate = bitmap;
			uploadImageCertificate();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择日期controler
	 * 
	 * @param tv
	 */
	private void showDateSelelct(final TextView tv) {
		// The picker allows 1980-01-01 through 2050-12-31 and, in YMD mode, picks year, month and
		// day; the chosen string is written straight into the tapped TextView, which is what
		// checkInput and add later read.
		TimeSelectorNew starTimeSelector = new TimeSelectorNew(this,
				new TimeSelectorNew.ResultHandler() {
					@Override
					public void handle(String time) {
						tv.setText(time);
					}
				}, "1980-01-01 00:00", "2050-12-31 00:00");
		starTimeSelector.setMode(TimeSelectorNew.MODE.YMD);
		starTimeSelector.show();
	}

	/**
	 * 添加司机请求
	 */
	private void add() {
		// On code 0 this shows success, sets result code 4 with an empty Intent and finishes; a
		// non-zero code or null response keeps the screen open with its input so the user can
		// submit again.
		AddDriverRequest request = new AddDriverRequest(
				new Response.Listener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse response) {
						// Closes the progress dialog opened just before the post, whatever the
						// delivered response says.
						Utils.closeDialog();
						if (response != null) {
							if (response.getCode() == 0) {
								Utils.makeToastAndShow(AddDriverActivity.this,
										getResources().getString(R.string.add_success));
								Intent data = new Intent();
								setResult(4, data);
								finish();
							} else {
								Utils.makeToastAndShow(AddDriverActivity.this,
										getResources().getString(R.string.add_failed));
							}
						} else {
							Utils.makeToastAndShow(AddDriverActivity.this,
									getResources().getString(R.string.add_failed));
						}
					}
				}, this);

		request.setAddress(driverAddressEt.getText().toString());
		request.setCertImgPath(certificateImage);
		request.setCertNumber(driverCertificateNumbEt.getText().toString());
		request.setCertValidityDateBegin(Utils.toDouble1(driverCertificateStartTv.getText().toString()));
		request.setCertValidityDateEnd(Utils.toDouble1(driverCertificateEndTv.getText().toString()));
		request.setDriverlicenseImgPath(licenseImage);
		request.setDriverlicenseNumber(driverLicenseNumbEt.getText().toString());
		request.setDriverlicenseValidityDateBegin(Utils.toDouble1(driverLicneseStartTv.getText().toString()));
		request.setDriverlicenseValidityDateEnd(Utils.toDouble1(driverLicneseEndTv.getText().toString()));
		request.setIdentityImgPath(idImage);
		request.setIdentityNumber(driverIdNumbEt.getText().toString());
		request.setIdentityValidityDateBegin(Utils.toDouble1(driverIdStartTv.getText().toString()));
		request.setIdentityValidityDateEnd(Utils.toDouble1(driverIdEndTv.getText().toString()));
		request.setMobile(driverNumbEt.getText().toString());
		request.setName(driverNameEt.getText().toString());
		// Operator, qualification mobile and qualification id come from the application singleton,
		// so myUserInfo and qualificationInfo must already be loaded when the user submits.
		request.setOperator(MyApplication.getInstance().myUserInfo.name);
		request.setQualificationMobile(MyApplication.getInstance().myUserInfo.mobile);
		request.setQualificationId(MyApplication.getInstance().qualificationInfo.id);

		// The dialog is opened before posting so it is already showing when the listener closes
		// it.
		Utils.showProgressDialog(AddDriverActivity.this, getResources()
				.getString(R.string.commiting));
		WebUtils.doPost(request);
	}

	/**
	 * 将图片转换成base64编码的字符串
	 * 
	 * @param bitmap
	 * @return
	 */
	private String transPicture(Bitmap bitmap) {
		ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 80 has no effect on the bytes produced.
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrOutputStream);
		try {
			byteArrOutputStream.flush();
			byteArrOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns everything
		// written.
		byte[] imageByte = byteArrOutputStream.toByteArray();
		// Base64.DEFAULT wraps the output with line breaks, which the receiving decoder has to
		// accept.
		String imageBase64 = Base64.encodeToString(imageByte, 0,
				imageByte.length, Base64.DEFAULT);
		return imageBase64;
	}

	/**
	 * Checks fields in form order: name, mobile, identity number and dates, license number and
	 * dates, certificate number and dates, address, then the three upload paths. Only the first
	 * failure is toasted; for example, a filled name with an empty mobile shows add_driver_tip2
	 * and returns false without checking anything else.
	 */
	private boolean checkInput() {
		if (StringUtils.isNotEmpty(driverNameEt.getText().toString())) {
			if (StringUtils.isNotEmpty(driverNumbEt.getText().toString())) {
				if (StringUtils.isNotEmpty(driverIdNumbEt.getText().toString())) {
					if (StringUtils.isNotEmpty(driverIdStartTv.getText()
							.toString())) {
						if (StringUtils.isNotEmpty(driverIdEndTv.getText()
								.toString())) {
							if (StringUtils.isNotEmpty(driverLicenseNumbEt
									.getText().toString())) {
								if (StringUtils.isNotEmpty(driverLicneseStartTv
										.getText().toString())) {
									if (StringUtils.isNotEmpty(driverLicneseEndTv
											.getText().toString())) {
										if (StringUtils.isNotEmpty(driverCertificateNumbEt
												.getText().toString())) {
											if (StringUtils.isNotEmpty(driverCertificateStartTv
													.getText().toString())) {
												if (StringUtils.isNotEmpty(driverCertificateEndTv
														.getText().toString())) {
													if (StringUtils.isNotEmpty(driverAddressEt
															.getText().toString())) {
														// The path fields become non-null only after the
														// matching upload returned code 0, so a photo that
														// is still uploading or was rejected blocks
														// submission.
														if (idImage != null) {
															if (licenseImage != null) {
																if (certificateImage != null) {
																	return true;
																} else {
																	Utils.makeToastAndShow(
																			AddDriverActivity.this,
																			getResources()
																					.getString(
																							R.string.add_driver_tip11));
																	return false;
																}
															} else {
																Utils.makeToastAndShow(
																		AddDriverActivity.this,
																		getResources()
																				.getString(
																						R.string.add_driver_tip10));
																return false;
															}
														} else {
															Utils.makeToastAndShow(
																	AddDriverActivity.this,
																	getResources()
																			.getString(
																					R.string.add_driver_tip9));
															return false;
														}
													} else {
														Utils.makeToastAndShow(
																AddDriverActivity.this,
																getResources()
																		.getString(
																				R.string.add_driver_tip12));
														return false;
													}
												} else {
													Utils.makeToastAndShow(
															AddDriverActivity.this,
															getResources()
																	.getString(
																			R.string.add_driver_tip8_2));
													return false;
												}
											} else {
												Utils.makeToastAndShow(
														AddDriverActivity.this,
														getResources()
																.getString(
																		R.string.add_driver_tip8_1));
												return false;
											}
										} else {
											Utils.makeToastAndShow(
													AddDriverActivity.this,
													getResources()
															.getString(
																	R.string.add_driver_tip7));
											return false;
										}
									} else {
										Utils.makeToastAndShow(
												AddDriverActivity.this,
												getResources()
														.getString(
																R.string.add_driver_tip6_2));
										return false;
									}
								} else {
									Utils.makeToastAndShow(
											AddDriverActivity.this,
											getResources().getString(
													R.string.add_driver_tip6_1));
									return false;
								}
							} else {
								Utils.makeToastAndShow(
										AddDriverActivity.this,
										getResources().getString(
												R.string.add_driver_tip5));
								return false;
							}
						} else {
							Utils.makeToastAndShow(
									AddDriverActivity.this,
									getResources().getString(
											R.string.add_driver_tip4_2));
							return false;
						}
					} else {
						Utils.makeToastAndShow(
								AddDriverActivity.this,
								getResources().getString(
										R.string.add_driver_tip4_1));
						return false;
					}
				} else {
					Utils.makeToastAndShow(
							AddDriverActivity.this,
							getResources().getString(
									R.string.add_driver_tip3));
					return false;
				}
			} else {
				Utils.makeToastAndShow(
						AddDriverActivity.this,
						getResources().getString(R.string.add_driver_tip2));
				return false;
			}
		} else {
			Utils.makeToastAndShow(AddDriverActivity.this, getResources()
					.getString(R.string.add_driver_tip1));
			return false;
		}
	}

	/**
	 * Uploads photoId; on code 0 the returned path becomes idImage and the view swaps its
	 * placeholder background for the photo, while a failure code shows the server's message and
	 * leaves idImage as it was.
	 */
	private void uploadImageId() {
		UpLoadImageRequest request = new UpLoadImageRequest(
				new Response.Listener<ImageResponse>() {
					@Override
					public void onResponse(ImageResponse response) {
						if (response != null) {
							if (response.getCode() == 0) {
								idImage = response.data.path;
								// Background resource 0 removes the placeholder so only the bitmap
								// shows.
								driverIdIv.setBackgroundResource(0);
								driverIdIv.setImageBitmap(photoId);
							} else {
								Utils.makeToastAndShow(
										AddDriverActivity.this, response.getErrorMsg());
							}
						} else {
							Utils.makeToastAndShow(AddDriverActivity.this,
									getResources().getString(R.string.add_failed));
						}
					}
				}, this);

		request.setImage(transPicturebyte(photoId));
		WebUtils.doPost(request);
	}

	/**
	 * Same flow as uploadImageId, filling licenseImage and the license image view.
	 */
	private void uploadImageLicense() {
		UpLoadImageRequest request = new UpLoadImageRequest(
				new Response.Listener<ImageResponse>() {
					@Override
					public void onResponse(ImageResponse response) {
						if (response != null) {
							if (response.getCode() == 0) {
								licenseImage = response.data.path;
								driverLicneseIv.setBackgroundResource(0);
								driverLicneseIv.setImageBitmap(photoLicense);
							} else {
								Utils.makeToastAndShow(
										AddDriverActivity.this, response.getErrorMsg());
							}
						} else {
							Utils.makeToastAndShow(AddDriverActivity.this,
									getResources().getString(R.string.add_failed));
						}
					}
				}, this);

		request.setImage(transPicturebyte(photoLicense));
		WebUtils.doPost(request);
	}

	/**
	 * Same flow as uploadImageId, filling certificateImage and the certificate image view.
	 */
	private void uploadImageCertificate() {
		UpLoadImageRequest request = new UpLoadImageRequest(
				new Response.Listener<ImageResponse>() {
					@Override
					public void onResponse(ImageResponse response) {
						if (response != null) {
							if (response.getCode() == 0) {
								certificateImage = response.data.path;
								driverCertificateIv.setBackgroundResource(0);
								driverCertificateIv.setImageBitmap(photoCertificate);
							} else {
								Utils.makeToastAndShow(
										AddDriverActivity.this, response.getErrorMsg());
							}
						} else {
							Utils.makeToastAndShow(AddDriverActivity.this,
									getResources().getString(R.string.add_failed));
						}
					}
				}, this);

		request.setImage(transPicturebyte(photoCertificate));
		WebUtils.doPost(request);
	}
}
