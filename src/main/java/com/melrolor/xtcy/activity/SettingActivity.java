/*
 * Settings screen offering logout and links to the legal-statement and privacy pages. Logout
 * overwrites the saved auto-login flag and credentials and opens the login screen, so the next
 * launch does not log in silently.
 */
package com.melrolor.xtcy.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.utils.SharedPreferencesUtil;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.view.TitleBarView;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener{

	 @ViewInject(R.id.titlebar)
	  private TitleBarView mTitleBar;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 ViewUtils.inject(this);
		 mTitleBar.setListener(this);
		 findViewById(R.id.logout_btn).setOnClickListener(this);
		 findViewById(R.id.per_protocal_tv).setOnClickListener(this);
		 findViewById(R.id.per_privicy_tv).setOnClickListener(this);
	 }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logout_btn:
			loginOut();
			break;
		case R.id.per_protocal_tv: // 法律声明
			Utils.moveTo(this, ProtocalActivity.class);
			break;
		case R.id.per_privicy_tv: // 隐私协议
			Utils.moveTo(this, PrivacyActivity.class);
			break;
		default:
			break; 
		}
	}
	
	// 退出登录
	private void loginOut() {
		// Reset to false together with the saved login state on logout.
		MyApplication.isCheckVersion = false;
		Utils.makeToastAndShow(this, getResources().getString(R.string.logout_tip));
		Utils.moveTo(this, LoginActivity.class);
		
		// SplashActivity checks for "isautologin" equal to "true". With "false" stored, the next
		// launch waits 3 seconds and opens the login screen instead of logging in with the cleared
		// account and password.
		SharedPreferencesUtil.saveToFile(this, "isautologin", "false");
		SharedPreferencesUtil.saveToFile(this, "useraccount", "");
		SharedPreferencesUtil.saveToFile(this, "userpwd", "");
		
		// Finishing removes this screen from the back stack after the login screen has been
		// started.
		finish();
	}
}
