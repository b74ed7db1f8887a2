/*
 * Sets up the privacy screen once in onCreate: it injects the title bar and WebView from the
 * layout, sets the title, and loads a page bundled with the app.
 */
package com.melrolor.xtcy.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.view.TitleBarView;

/**
 * 隐私政策：与法律声明共用布局，显示随应用附带的 assets/privacy.html
 */
@ContentView(R.layout.activity_protocal)
public class PrivacyActivity extends BaseActivity {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.agreement_wv)
	private WebView agreementWv;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Fills the @ViewInject fields; mTitleBar and agreementWv are null until this runs.
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getString(R.string.privacy_title), false);
		agreementWv.loadUrl("file:///android_asset/privacy.html");
	}
}
