/*
 * Collects a carrier's registration details and posts them to the server. onCreate injects the
 * views, routes every click to onClick, fills the two fixed option lists in init and closes the
 * keyboard. The two type fields are set only by picking from drop-down popups, which store the
 * chosen id. The register button first runs checkInput, which requires both ids, every text field
 * non-empty and the agreement ticked. Then register copies the fields into a request and posts it,
 * and a reply code of 0 closes the screen.
 */
package com.melrolor.xtcy.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.adapter.PopSelectAdapter;
import com.melrolor.xtcy.model.TypeBean;
import com.melrolor.xtcy.network.request.RegisterRequest;
import com.melrolor.xtcy.network.response.BaseResponse;
import com.melrolor.xtcy.utils.StringUtils;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_register)
public class RegisterAccountActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.back_btn)
	private ImageView backIv;
	@ViewInject(R.id.register_account_et)
	private EditText accountEt;
	@ViewInject(R.id.register_pwd_et)
	private EditText pwdEt;
	@ViewInject(R.id.register_confirm_pwd_et)
	private EditText confirmpwdEt;
	@ViewInject(R.id.agree_iv)
	private ImageView agreeIv;
	/**
	 * Agreement flag toggled by agree_iv; it starts true, so registration counts as agreed until
	 * the user taps the image.
	 */
	private boolean isAgree = true;
	@ViewInject(R.id.protocal_tv)
	private TextView protocalTv;
	@ViewInject(R.id.operation_properties_ll)
	private LinearLayout operationPropertiesLl;
	@ViewInject(R.id.register_operation_properties_tv)
	private TextView operationPropertiesTv;
	@ViewInject(R.id.register_cetificate_type_tv)
	private TextView certificateTypeTv;
	@ViewInject(R.id.certificate_type_ll)
	private LinearLayout certificateTypeLl;
	@ViewInject(R.id.register_btn)
	private Button registerBtn;
	@ViewInject(R.id.register_cetificate_numb_et)
	private EditText registerCetificateNumbEt;
	@ViewInject(R.id.register_name_et)
	private EditText registerNameEt;
	@ViewInject(R.id.register_contacter_numb_et)
	private EditText registerContacterNumbEt;
	@ViewInject(R.id.register_operate_name_et)
	private EditText registerOperateNameEt;
	@ViewInject(R.id.register_bank_owner_name_et)
	private EditText registerBankOwnerNameEt;
	@ViewInject(R.id.register_bank_name_et)
	private EditText registerBankNameEt;
	@ViewInject(R.id.register_bank_branch_et)
	private EditText registerBankBranchEt;
	@ViewInject(R.id.register_bank_number_et)
	private EditText registerBankNumberEt;
	@ViewInject(R.id.register_address_et)
	private EditText registerAddressEt;

	/**
	 * Each popup and its list are built on first display and reused afterwards.
	 */
	private PopupWindow popupWindow;
	private ListView typeListView;
	private PopupWindow popupWindowCardType;
	private ListView cardtypeListView;

	/**
	 * Filled once in init; the popup adapters are built over these same lists, so init must run
	 * before any popup opens.
	 */
	private List<TypeBean> operationPropertiesTypes = new ArrayList<TypeBean>();
	private List<TypeBean> cardTypes = new ArrayList<TypeBean>();
	/**
	 * Ids of the picked options; they stay null until an item is chosen in the matching popup.
	 */
	private String operationPropertiesId;
	private String cardTypeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		backIv.setOnClickListener(this);
		agreeIv.setOnClickListener(this);
		protocalTv.setOnClickListener(this);
		operationPropertiesTv.setOnClickListener(this);
		certificateTypeTv.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		
		// init fills the option lists that both popups read, so it runs before any click can open
		// them.
		init();
		closeKeybord(this);
	}

	/**
	 * Both lists use ids "1" and "2", and each id means something only within its own list: "2" is
	 * 企业 as the management type but 身份证 as the card type.
	 */
	private void init() {
		TypeBean typeBeanZiran = new TypeBean();
		typeBeanZiran.id = "1";
		typeBeanZiran.name = "自然人";
		operationPropertiesTypes.add(typeBeanZiran);
		TypeBean typeBeanQiye = new TypeBean();
		typeBeanQiye.id = "2";
		typeBeanQiye.name = "企业";
		operationPropertiesTypes.add(typeBeanQiye);
		
		TypeBean typeBeanShehui = new TypeBean();
		typeBeanShehui.id = "1";
		typeBeanShehui.name = "统一社会信用代码";
		cardTypes.add(typeBeanShehui);
		TypeBean typeBeanShenfen = new TypeBean();
		typeBeanShenfen.id = "2";
		typeBeanShenfen.name = "身份证";
		cardTypes.add(typeBeanShenfen);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		// Flips the flag and swaps the image so that the icon always matches isAgree.
		case R.id.agree_iv:
			if (isAgree) {
				isAgree = false;
				agreeIv.setImageResource(R.drawable.unselect);
			}else{
				isAgree = true;
				agreeIv.setImageResource(R.drawable.select);
			}
			break;
		case R.id.protocal_tv:
			Utils.moveTo(this, ProtocalActivity.class);
			break;
		case R.id.register_operation_properties_tv:
			showPopOperatePropertiesTypeSelelct();
			break;
		case R.id.register_cetificate_type_tv:
			showPopCardTypeSelelct();
			break;
		// The request is sent only when checkInput returns true; otherwise checkInput has already
		// shown a toast.
		case R.id.register_btn:
			if (checkInput()) {
				register();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 检查输入
	 * @return true 表示检验通过，false表示数据有误
	 */
	private boolean checkInput() {
		// Checks run in a fixed order, and the first failure shows its own string resource and
		// returns false, so only one message appears per tap. For example, with both ids set but
		// an empty certificate number, only register_tip13 is shown.
		if (StringUtils.isNotEmpty(operationPropertiesId)) {
			if (StringUtils.isNotEmpty(cardTypeId)) {
				if (StringUtils.isNotEmpty(registerCetificateNumbEt.getText().toString())) {
					if (StringUtils.isNotEmpty(registerNameEt.getText().toString())) {
						if (StringUtils.isNotEmpty(registerContacterNumbEt.getText().toString())) {
							if (StringUtils.isNotEmpty(registerOperateNameEt.getText().toString())) {
								if (StringUtils.isNotEmpty(registerBankOwnerNameEt.getText().toString())) {
									if (StringUtils.isNotEmpty(registerBankNameEt.getText().toString())) {
										if (StringUtils.isNotEmpty(registerBankBranchEt.getText().toString())) {
											if (StringUtils.isNotEmpty(registerBankNumberEt.getText().toString())) {
												if (StringUtils.isNotEmpty(registerAddressEt.getText().toString())) {
													// The agreement is checked last, so any missing
													// field is reported before an unticked agreement.
													if (isAgree) {
														return true;
													}else{
														Utils.makeToastAndShow(this,
																getResources().getString(R.string.register_tip22));
														return false;
													}
												}else{
													Utils.makeToastAndShow(this, 
															getResources().getString(R.string.register_tip20));
													return false;
												}
											}else{
												Utils.makeToastAndShow(this,
														getResources().getString(R.string.register_tip19));
												return false;
											}
										}else{
											Utils.makeToastAndShow(this, 
													getResources().getString(R.string.register_tip21));
											return false;
										}
									}else{
										Utils.makeToastAndShow(this,
												getResources().getString(R.string.register_tip18));
										return false;
									}
								}else{
									Utils.makeToastAndShow(this,
											getResources().getString(R.string.register_tip17));
									return false;
								}
							}else{
								Utils.makeToastAndShow(this,
										getResources().getString(R.string.register_tip16));
								return false;
							}
						}else{
							Utils.makeToastAndShow(this,
									getResources().getString(R.string.register_tip15));
							return false;
						}
					}else{
						Utils.makeToastAndShow(this,
								getResources().getString(R.string.register_tip14));
						return false;
					}
				}else{
					Utils.makeToastAndShow(this,
							getResources().getString(R.string.register_tip13));
					return false;
				}
			}else{
				Utils.makeToastAndShow(this,
						getResources().getString(R.string.register_tip12));
				return false;
			}
		}else{
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.register_tip11));
			return false;
		}
	}
	/**
	 * 注册
	 */
	private void register() {
		RegisterRequest request = new RegisterRequest(new Response.Listener<BaseResponse>() {

			@Override
			public void onResponse(BaseResponse response) {
				// The dialog is closed first, so it goes away on the success, error and
				// null-response paths alike.
				Utils.closeDialog();
				if(null != response)
				{
					// A code of 0 means the account was created and the screen closes; any other
					// code shows the server's own error message.
					if (response.getCode() == 0) {
						Utils.makeToastAndShow(RegisterAccountActivity.this,
								getResources().getString(R.string.create_account_success));
						finish();
					}else{
						Utils.makeToastAndShow(RegisterAccountActivity.this, response.getErrorMsg());
					}
				}else
				{
					// A null response shows a generic failure message and keeps the form open, so
					// the user can retry.
					Utils.makeToastAndShow(RegisterAccountActivity.this,
							getResources().getString(R.string.create_account_failed));
				}
			}
		}, this);
		request.setBank(registerBankNameEt.getText().toString());
		request.setBankAccount(registerBankNumberEt.getText().toString());
		request.setBankBranch(registerBankBranchEt.getText().toString());
		request.setBankUsername(registerBankOwnerNameEt.getText().toString());
		request.setCardNumber(registerCetificateNumbEt.getText().toString());
		request.setCardType(cardTypeId);
		request.setLegalName(registerOperateNameEt.getText().toString());
		request.setManagementType(operationPropertiesId);
		// The qualification type has no input on this screen and is always sent as "1".
		request.setQualificationType("1");
		request.setRegisteredAddress(registerAddressEt.getText().toString());
		request.setUserMobile(registerContacterNumbEt.getText().toString());
		request.setUserName(registerNameEt.getText().toString());
		// The reply is handled by the listener passed to the RegisterRequest constructor above.
		WebUtils.doPost(request);
	}



	/**
	 * 显示经营性质
	 */
	private void showPopOperatePropertiesTypeSelelct() {
		// Built only on the first call; later calls reuse the same window, list view and adapter.
		if (null == popupWindow) {
			popupWindow = new PopupWindow(this);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			popupWindow.setBackgroundDrawable(cd);

			View view = LayoutInflater.from(this).inflate(R.layout.pop_selelct, null);

			popupWindow.setContentView(view);
			typeListView = (ListView) view.findViewById(R.id.selelct_list_view);
			final PopSelectAdapter popSelectAdapter = new PopSelectAdapter(this, operationPropertiesTypes);
			typeListView.setAdapter(popSelectAdapter);
			typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// The position indexes operationPropertiesTypes directly, because the adapter
					// was built over that list.
					popSelectAdapter.notifyDataSetChanged();
					popupWindow.dismiss();
					operationPropertiesTv.setText(operationPropertiesTypes.get(position).name);
					// For example, tapping position 0 shows 自然人 and stores id "1", which register
					// later sends as the management type.
					operationPropertiesId = operationPropertiesTypes.get(position).id;
				}
			});
		}
		// The isShowing check keeps repeated taps from opening the popup a second time while it is
		// visible.
		if (!popupWindow.isShowing()) {
			// The popup drops down below the whole operation-properties row rather than below the
			// tapped text view.
			popupWindow.showAsDropDown(operationPropertiesLl);
		}
	}
	/**
	 * 显示证件类型
	 */
	private void showPopCardTypeSelelct() {
		// Mirrors the management-type popup but works over cardTypes and anchors below
		// certificateTypeLl.
		if (null == popupWindowCardType) {
			popupWindowCardType = new PopupWindow(this);
			popupWindowCardType.setWidth(LayoutParams.MATCH_PARENT);
			popupWindowCardType.setHeight(LayoutParams.WRAP_CONTENT);
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			popupWindowCardType.setBackgroundDrawable(cd);

			View view = LayoutInflater.from(this).inflate(R.layout.pop_selelct, null);

			popupWindowCardType.setContentView(view);
			cardtypeListView = (ListView) view.findViewById(R.id.selelct_list_view);
			final PopSelectAdapter popSelectAdapter = new PopSelectAdapter(this, cardTypes);
			cardtypeListView.setAdapter(popSelectAdapter);
			cardtypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					popSelectAdapter.notifyDataSetChanged();
					popupWindowCardType.dismiss();
					// For example, tapping position 1 shows 身份证 and sets cardTypeId to "2", which
					// register sends as the card type.
					certificateTypeTv.setText(cardTypes.get(position).name);
					cardTypeId = cardTypes.get(position).id;
				}
			});
		}
		// The isShowing check keeps repeated taps from reopening this popup while it is already
		// visible.
		if (!popupWindowCardType.isShowing()) {
			popupWindowCardType.showAsDropDown(certificateTypeLl);
		}
	}
}
