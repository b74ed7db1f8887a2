/*
 * Chooses the first screen at launch from values saved in SharedPreferences. Until the privacy
 * dialog has been accepted ("firstStart" is not "1"), it shows that dialog, which cannot be
 * cancelled. Accepting saves "1" and opens login, while declining closes the app screen. Later
 * launches with "isautologin" set to "true" and a saved account and password log in silently and
 * open HomeActivity on success. Failed replies, missing credentials and onErrorResponse all lead
 * to LoginActivity. Without auto-login, the screen waits 3 seconds and then opens login.
 */
package com.melrolor.xtcy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.app.Constant;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.network.request.LoginRequest;
import com.melrolor.xtcy.network.response.LoginResponse;
import com.melrolor.xtcy.utils.SharedPreferencesUtil;
import com.melrolor.xtcy.utils.StringUtils;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.utils.WebUtils;

public class SplashActivity extends BaseActivity implements View.OnClickListener{
	
	private AlertDialog privacyalertDialog; 
	private String account;
	private String pwd;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called from onCreate on the UI thread, so the runnable executes immediately rather than
		// being queued.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//非首次启动
				if(StringUtils.isNotEmpty(SharedPreferencesUtil.getFromFile(SplashActivity.this, "firstStart")) &&
						SharedPreferencesUtil.getFromFile(SplashActivity.this, "firstStart").equals("1")){
					if(StringUtils.isNotEmpty(SharedPreferencesUtil.getFromFile(SplashActivity.this, "isautologin")) &&
							SharedPreferencesUtil.getFromFile(SplashActivity.this, "isautologin").equals("true")){
						account = SharedPreferencesUtil.getFromFile(SplashActivity.this, "useraccount");
						pwd = SharedPreferencesUtil.getFromFile(SplashActivity.this, "userpwd");
						// If either credential is blank, the screen goes straight to login with no
						// splash delay.
						if(StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(pwd)){
							login();
						} else {
							Utils.moveTo(SplashActivity.this, LoginActivity.class);
					        finish();
						}
					} else {
						// The 3000 ms delay keeps the splash visible before the login screen
						// opens.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Utils.moveTo(SplashActivity.this, LoginActivity.class);
								finish();
							}
						}, 3000);
					}
					
				}else{
					showPrivacyDialog();
				}
				
			}
		});
	}
	
	//显示提示
	private void showPrivacyDialog(){
		// Built on every first-launch path. Both link buttons open their pages without closing the
		// dialog, so only the close and accept buttons move on.
		AlertDialog.Builder adBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialogstyle));
		View view = LayoutInflater.from(this).inflate(R.layout.privacy_dialog, null);
		view.findViewById(R.id.close_btn).setOnClickListener(this);// 不同意
        view.findViewById(R.id.accept_btn).setOnClickListener(this);// 同意
        view.findViewById(R.id.privacy_tv).setOnClickListener(this);
        view.findViewById(R.id.protocal_tv).setOnClickListener(this);
        privacyalertDialog = adBuilder.create();
        // Not cancelable, so the back key cannot dismiss it and the user must pick close or
        // accept.
        privacyalertDialog.setCancelable(false);
        privacyalertDialog.setView(view,0 , 0, 0, 0);
        privacyalertDialog.show();
	}
    
	/**
	 * A network error during silent login also falls back to the manual login screen.
	 */
	@Override
	public void onErrorResponse(VolleyError arg0) {
		super.onErrorResponse(arg0);
		 Utils.moveTo(this, LoginActivity.class);
		 finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.close_btn:
			privacyalertDialog.dismiss();
			finish();
			break;
		case R.id.accept_btn:
			privacyalertDialog.dismiss();
			SharedPreferencesUtil.saveToFile(this, "firstStart", "1");
			Utils.moveTo(this, LoginActivity.class);
			finish();
			break;
		case R.id.privacy_tv:
			// 隐私协议
			Utils.moveTo(this, PrivacyActivity.class);
			break;
		case R.id.protocal_tv: // 法律声明
			Utils.moveTo(this, ProtocalActivity.class);
			break;
		default:
			break;
		}
	}
	
	// 登录
	private void login() {
		// On code 0, the credentials are saved again and the qualification, user info, token and
		// image URL from data are stored in MyApplication for later requests, such as
		// SendCarActivity's searches. HomeActivity opens only when data is present. Every other
		// code, and a null reply, closes the dialog and opens LoginActivity.
		LoginRequest request = new LoginRequest(
				new Response.Listener<LoginResponse>() {
					@Override
					public void onResponse(LoginResponse response) {
						Utils.closeDialog();
						if (response != null) {
							if (response.getCode() == 0) {
								SharedPreferencesUtil.saveToFile(SplashActivity.this, "isautologin", "true");
								SharedPreferencesUtil.saveToFile(SplashActivity.this, "useraccount", account);
								SharedPreferencesUtil.saveToFile(SplashActivity.this, "userpwd", pwd);
								
								// Stored before the data check, so it is set even when data is
								// null.
								MyApplication.mobile = account;
								if (response.data != null) {
									MyApplication.getInstance().qualificationInfo = response.data.qualificationInfo; // 全局使用
									MyApplication.getInstance().myUserInfo = response.data.userInfo;
									MyApplication.getInstance().token = response.data.token;
									MyApplication.getInstance().imageUrl = response.data.imageUrl;
									Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
									startActivity(intent);
									finish();
								}
							} else if (response.getCode() == Constant.REQUEST_NULL) {
								Utils.closeDialog();
								Utils.moveTo(SplashActivity.this, LoginActivity.class);
								finish();
							} else if (response.getCode() == 8) {
								Utils.closeDialog();
								Utils.moveTo(SplashActivity.this, LoginActivity.class);
								finish();
							} else {
								Utils.closeDialog();
								Utils.moveTo(SplashActivity.this, LoginActivity.class);
								finish();
							}
						} else {
							Utils.closeDialog();
							Utils.moveTo(SplashActivity.this, LoginActivity.class);
							finish();
						}
					}
				}, this);
		request.setHandleCustomErr(false);
		request.setMobile(account);
		request.setPassword(pwd);
		WebUtils.doPost(request);
	}
}
