/*
 * Lets the user pick a vehicle and a driver for the order passed in the launching intent, then
 * submits a dispatch request for it. Typing in either field waits 500 ms after the last edit, then
 * searches by plate number or driver mobile, and the results fill a list shown in a dropdown popup
 * under that field. Picking a row writes its name into the field and stores its id. The isSet and
 * isDriverSet flags let the text watcher ignore the change caused by that pick, while any typed
 * edit clears the id. The send button submits only once both carId and driverId are set, and a
 * successful reply closes the screen.
 */
package com.melrolor.xtcy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.adapter.PopSelectAdapter;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.model.CarBean;
import com.melrolor.xtcy.model.DriverBean;
import com.melrolor.xtcy.model.OrderBean;
import com.melrolor.xtcy.model.TypeBean;
import com.melrolor.xtcy.network.request.SendCarRequest;
import com.melrolor.xtcy.network.request.TransportCarRequest;
import com.melrolor.xtcy.network.request.TransportDriverRequest;
import com.melrolor.xtcy.network.response.BaseResponse;
import com.melrolor.xtcy.network.response.TransportCarResponse;
import com.melrolor.xtcy.network.response.TransportDriverResponse;
import com.melrolor.xtcy.utils.StringUtils;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.utils.WebUtils;
import com.melrolor.xtcy.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 派车
 * 
 */
@ContentView(R.layout.activity_send_car)
public class SendCarActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	@ViewInject(R.id.transport_car_et)
	private EditText tranportCarEt;
	@ViewInject(R.id.transport_driver_et)
	private EditText tranportDriverEt;

	@ViewInject(R.id.send_car_btn)
	private Button senCarBtn;

	private PopupWindow popupWindow;
	private PopupWindow popupWindowDriver;
	private ListView typeListView;
	private ListView typeListViewDriver;

	/**
	 * Filled in place by the car search reply and read by position in the popup's item click
	 * listener, so the row index and this list must stay in step.
	 */
	private List<TypeBean> cars = new ArrayList<TypeBean>();
	private List<TypeBean> drivers = new ArrayList<TypeBean>();

	/**
	 * Holds the latest text of the car field and is sent as the plate number query;
	 * transportDriver does the same for the driver field and is sent as the driver mobile query.
	 */
	private String tranportCar; // 搜索的车牌号或者司机手机号
	private String transportDriver;

	/**
	 * Posted 500 ms after the last car edit; when it runs, it searches and then hides the keyboard
	 * so the dropdown is not covered.
	 */
	private Handler carHandler = new Handler();
	private Runnable carRunnable = new Runnable() {
		@Override
		public void run() {
			getTransportCar();
			closeKeybord(SendCarActivity.this);
		}
	};
	private Handler driverHandler = new Handler();
	private Runnable driverRunnable = new Runnable() {
		@Override
		public void run() {
			getTransportDriver();
			closeKeybord(SendCarActivity.this);
			Log.d("AOAO", "transportDriver---" + transportDriver);
		}
	};

	/**
	 * True only between a popup pick and the afterTextChanged call that its setText triggers,
	 * which resets it.
	 */
	private boolean isSet = false;
	private boolean isDriverSet = false;

	private OrderBean orderBean;

	/**
	 * Stays null until a popup row is picked and is cleared again by any typed edit, so a
	 * non-empty id always matches the text last picked.
	 */
	private String carId;
	private String driverId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		tranportCarEt.setOnClickListener(this);
		tranportDriverEt.setOnClickListener(this);
		senCarBtn.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			// sendCar reads the goods, order, qualification and money fields from this object.
			orderBean = (OrderBean) intent.getSerializableExtra("order");
		}

		tranportCarEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Dropping the pending search restarts the 500 ms window, so typing "A", "AB" and
				// "ABC" in quick succession posts one search, for "ABC".
				if (carRunnable != null)
					carHandler.removeCallbacks(carRunnable);
				tranportCar = s.toString();
				// After a pick, isSet is true, so this call only resets the flag and keeps carId;
				// the next keystroke clears carId and schedules a new search.
				if (!isSet) {
					carId = null; // a typed plate is no longer the picked car
					// Empty text schedules nothing, so clearing the field sends no search.
					if (StringUtils.isNotEmpty(tranportCar))
						carHandler.postDelayed(carRunnable, 500);
				} else {
					isSet = false;
				}
			}
		});

		tranportDriverEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (driverRunnable != null)
					driverHandler.removeCallbacks(driverRunnable);
				transportDriver = s.toString();
				// Same pick-versus-typing rule as the car field, using isDriverSet and driverId.
				if (!isDriverSet) {
					driverId = null; // typed text is no longer the picked driver
					if (StringUtils.isNotEmpty(transportDriver))
						driverHandler.postDelayed(driverRunnable, 500);
				} else {
					isDriverSet = false;
				}
			}
		});
	}

	// 搜索联想车
	private void getTransportCar() {
		// A reply with code 0 and a non-empty list rebuilds cars from each vehicle's plate and id.
		// An empty list or a non-zero code shows the no-car toast, and a null reply shows the
		// bank_tip1 toast.
		TransportCarRequest request = new TransportCarRequest(
				new Response.Listener<TransportCarResponse>() {
					@Override
					public void onResponse(TransportCarResponse response) {
						if (response != null) {
							if (response.getCode() == 0) {
								if (response.data != null
										&& response.data.size() > 0) {
									List<CarBean> data = response.data;
									cars.clear();
									for (CarBean car : data) {
										TypeBean type = new TypeBean();
										type.name = car.vehicleNumber;
										type.id = car.id;
										cars.add(type);
										// Called once per row, but after the first call the popup
										// is already showing, so later calls only refresh the
										// adapter.
										showPopCarTypeSelelct();
									}
								} else {
									Utils.makeToastAndShow(SendCarActivity.this,
											getResources().getString(
													R.string.search_null_car));
								}
							} else {
								Utils.makeToastAndShow(SendCarActivity.this,
										getResources().getString(
												R.string.search_null_car));
							}
						} else {
							Utils.makeToastAndShow(SendCarActivity.this,
									getResources().getString(R.string.bank_tip1));
						}
					}
				}, this);
		// Scopes the search to the carrier qualification that the login reply stores in
		// MyApplication, as SplashActivity's login does.
		request.setQualificationId(MyApplication.getInstance().qualificationInfo.id);
		request.setVehicleNumber(tranportCar);
		WebUtils.doPost(request);
	}

	// 搜索联想司机
	private void getTransportDriver() {
		// Same reply handling as the car search, building drivers from each driver's name and id
		// and using the no-driver toast.
		TransportDriverRequest request = new TransportDriverRequest(
				new Response.Listener<TransportDriverResponse>() {
					@Override
					public void onResponse(TransportDriverResponse response) {
						if (response != null) {
							if (response.getCode() == 0) {
								if (response.data != null && response.data.size() > 0) {
									List<DriverBean> data = response.data;
									drivers.clear();
									for (DriverBean driver : data) {
										TypeBean type = new TypeBean();
										type.name = driver.name;
										type.id = driver.id;
										drivers.add(type);
										showPopDriverTypeSelelct();
									}
								} else {
									Utils.makeToastAndShow(SendCarActivity.this, getResources().getString(R.string.search_null_driver));
								}
							} else {
								Utils.makeToastAndShow(SendCarActivity.this, getResources().getString(R.string.search_null_driver));
							}
						} else {
							Utils.makeToastAndShow(SendCarActivity.this, getResources().getString(R.string.bank_tip1));
						}
					}
				}, this);
		request.setQualificationId(MyApplication.getInstance().qualificationInfo.id);
		request.setDriverMobile(transportDriver);
		WebUtils.doPost(request);
	}

	/**
	 * Builds the car popup and its list on first use and reuses them afterwards; each call
	 * refreshes the list from cars and shows the popup under the car field if it is hidden.
	 */
	private void showPopCarTypeSelelct() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			popupWindow.setBackgroundDrawable(cd);

			// 加载popupWindow的布局文件
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.pop_selelct, null);
			popupWindow.setContentView(view);

			// 获取列表对象
			typeListView = (ListView) view.findViewById(R.id.selelct_list_view);
			// 设置要显示的数据
			final PopSelectAdapter adapter = new PopSelectAdapter(this, cars);
			typeListView.setAdapter(adapter);
			typeListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							adapter.notifyDataSetChanged();
							popupWindow.dismiss();
							// The flag must be set before setText, because setText runs the
							// watcher at once and would otherwise clear carId and start a new
							// search for the picked plate.
							isSet = true;
							tranportCarEt.setText(cars.get(position).name);
							carId = cars.get(position).id;
						}
					});
		}
		((PopSelectAdapter) typeListView.getAdapter()).notifyDataSetChanged();
		// The check keeps repeated refreshes from re-showing a popup that is already open.
		if (!popupWindow.isShowing())
			popupWindow.showAsDropDown(tranportCarEt);
	}

	/**
	 * Mirrors the car popup for drivers, with its own window, list and isDriverSet flag.
	 */
	private void showPopDriverTypeSelelct() {
		if (popupWindowDriver == null) {
			popupWindowDriver = new PopupWindow(this);
			popupWindowDriver.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindowDriver.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			popupWindowDriver.setBackgroundDrawable(cd);

			// 加载popupWindowDriver的布局文件
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.pop_selelct, null);
			popupWindowDriver.setContentView(view);

			// 获取列表对象
			typeListViewDriver = (ListView) view
					.findViewById(R.id.selelct_list_view);
			// 设置要显示的数据
			final PopSelectAdapter adapter = new PopSelectAdapter(this, drivers);
			typeListViewDriver.setAdapter(adapter);
			typeListViewDriver
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							adapter.notifyDataSetChanged();
							popupWindowDriver.dismiss();
							isDriverSet = true;
							tranportDriverEt.setText(drivers.get(position).name);
							driverId = drivers.get(position).id;
						}
					});
		}
		((PopSelectAdapter) typeListViewDriver.getAdapter()).notifyDataSetChanged();
		if (!popupWindowDriver.isShowing())
			popupWindowDriver.showAsDropDown(tranportDriverEt);
	}

	/**
	 * Send checks the car first, so if both are missing only the pick-a-car toast appears. Tapping
	 * either field closes that field's popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_car_btn:
			if (StringUtils.isNotEmpty(carId)) {
				if (StringUtils.isNotEmpty(driverId)) {
					sendCar();
				} else {
					Utils.makeToastAndShow(SendCarActivity.this, getResources().getString(R.string.sencar_driver));
				}
			} else {
				Utils.makeToastAndShow(SendCarActivity.this, getResources().getString(R.string.sencar_car));
			}
			break;
		case R.id.transport_car_et:
			if (popupWindow != null)
				popupWindow.dismiss();
			break;
		case R.id.transport_driver_et:
			if (popupWindowDriver != null)
				popupWindowDriver.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Code 0 shows the success toast and finishes; any other code or a null reply shows the
	 * failure toast and keeps the screen open. The progress dialog shown below is closed first
	 * either way.
	 */
	private void sendCar() {
		SendCarRequest request = new SendCarRequest(
				new Response.Listener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						if (response != null) {
							if (response.getCode() == 0) {
								Utils.makeToastAndShow(
										SendCarActivity.this,
										getResources().getString(
												R.string.sendcar_success));
								finish();
							} else {
								Utils.makeToastAndShow(SendCarActivity.this,
										getResources().getString(
												R.string.sendcar_failed));
							}
						} else {
							Utils.makeToastAndShow(SendCarActivity.this,
									getResources().getString(
											R.string.sendcar_failed));
						}
					}
				}, this);
		request.setGoodsId(orderBean.goodsId);
		request.setOrdersId(orderBean.id);
		request.setShipperQualificationId(orderBean.shipperQualificationId);
		request.setCarrierQualificationId(orderBean.carrierQualificationId);
		request.setDriverId(driverId);
		// Driver name and plate come from the field text, which equals the picked row's name,
		// since the button requires ids and any edit clears them.
		request.setDriverName(tranportDriverEt.getText().toString());
		request.setVehicleId(carId);
		request.setVehicleNumber(tranportCarEt.getText().toString());
		request.setWaybillAmount(orderBean.goodsAmount);
		request.setContractMoney(orderBean.contractMoney);
		// Oil money is contractMoney × oilCardRate, with a blank value counted as 0. For example,
		// "2000" and "0.5" give "1000.0", and a blank rate gives "0.0".
		Double contractMoney = 0.0d;
		Double oilCardRate = 0.0d;
		if (StringUtils.isNotEmpty(orderBean.contractMoney))
			contractMoney = Double.parseDouble(orderBean.contractMoney);
		if (StringUtils.isNotEmpty(orderBean.oilCardRate))
			oilCardRate = Double.parseDouble(orderBean.oilCardRate);
		request.setOilMoney("" + contractMoney * oilCardRate);
		request.setTransportMoney(orderBean.transportMoney);
		request.setLoadDate(orderBean.loadDate);
		request.setOperator(orderBean.operator);
		
		// Shown before the post; the response listener closes it.
		Utils.showProgressDialog(this, getResources().getString(R.string.sencaring));
		WebUtils.doPost(request);
	}
}
