/*
 * Shows the cargo transport agreement page in an injected WebView and also carries helpers for
 * runtime permissions. onCreate binds the views, hands the title bar this activity as its
 * listener, configures the WebView and loads a fixed HTTP page. For permissions,
 * addPermissByPermissionList requests only the ones not yet granted. The system's answer arrives
 * in onRequestPermissionsResult, and on any denial dealwithPermiss decides whether to offer the
 * app's settings page.
 */
package com.melrolor.xtcy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.activity_protocal)
public class ProtocalActivity extends BaseActivity{

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.agreement_wv)
	private WebView agreementWv;


	HashMap<String, String> hash;
	Cursor cursor;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Sets the layout named in @ContentView and fills the @ViewInject fields; mTitleBar and
		// agreementWv are used right after, so this must run before them.
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		
		WebSettings webSettings = agreementWv.getSettings();
		webSettings.setDomStorageEnabled(true);

		//支持javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		//允许js弹出窗口界面
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// With LOAD_NO_CACHE each opening fetches the agreement from the network instead of a
		// cached copy.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadsImagesAutomatically(true);

		agreementWv.setWebChromeClient(new WebChromeClient());
		// Loading the URL into the same view and returning true keeps link navigation inside this
		// WebView instead of handing it to another app.
		agreementWv.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		agreementWv.loadUrl("http://203.0.113.62:9090/upload/files/carriertransport/CargoTransportAgreement.html");
	}
	/**
	 * 外部调用系统方法为手机获取对应权限，执行在需要获取权限的位置，注意需要传递当前的Activity
	 * @param activity
	 * @param requestPermissons 需要获取的权限数组
	 * @param mRequesCode 请求码，用于返回Activity时，用于确定请求，如在Activity中的 onRequestPermissionsResult 进行接收回调
	 */
	public void addPermissByPermissionList(Activity activity, String[] requestPermissons, int mRequesCode){
		// Runtime permission requests exist only from API 23 (M); on older releases permissions
		// are granted at install, so nothing is requested.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			List<String> mPermissionList = new ArrayList<String>();
			for(int i = 0; i < requestPermissons.length; i++){
				//通过检查权限，判断是否已有对应权限
				if(ContextCompat.checkSelfPermission(activity, requestPermissons[i]) !=
						PackageManager.PERMISSION_GRANTED){//如果存在未获取到的对应权限，加入集合，进行同意请求
					mPermissionList.add(requestPermissons[i]);
				}
			}

			// When every permission is already granted, no request is made and
			// onRequestPermissionsResult is not called for this request code.
			if(!mPermissionList.isEmpty()){//如果需要请求的权限中，存在未获取到的权限，进行权限请求，否则，不做请求
				//进行权限请求，参数：上下文，获取结合，返回码
				ActivityCompat.requestPermissions(
						activity,
						mPermissionList.toArray(new String[mPermissionList.size()]),
						mRequesCode
				);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//  如果有权限获取失败
		boolean hasPermissionDismiss = false;
		// The loop stops at the first denial; an empty grantResults leaves the flag false, so that
		// case shows the granted toast.
		for(int grantResult : grantResults){
			if(grantResult == PackageManager.PERMISSION_DENIED){
				hasPermissionDismiss = true;
				break;
			}
		}
		//如果全部获取权限成功
		if(!hasPermissionDismiss){

			Toast.makeText(this, "同意授权", Toast.LENGTH_SHORT).show();

		}else {
			//如果有权限获取失败，调用dealwith处理，判断再次获取则跳转设置，上面传递过来的数组中取一个参数
			//表示需要获取的权限， shouldShowRequestPermissionRationale的参数同样是一个权限名称
			dealwithPermiss(this, permissions[0]);
		}
	}

	public void dealwithPermiss(final Activity context, String requestPermission){
		// When the rationale check returns true, no dialog is shown and the denial is left as it
		// is.
		if (!ActivityCompat.shouldShowRequestPermissionRationale(context, requestPermission)) {
			//通过上面的方法返回值进行判断，true   则拒绝过一次，false 则禁止后不再询问
			//拒绝过后，提供交互，例如：提示框等
			new AlertDialog.Builder(this)
					.setTitle("操作提示")
					.setMessage("注意：当前缺少必要权限！\n请点击“设置”-“权限”-打开所需权限\n最后点击两次后退按钮，即可返回")
					.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//引导用户至设置页手动授权
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							// Builds a "package:" URI with this app's package name, which the
							// app-details settings screen uses to open this app's own page.
							Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
							intent.setData(uri);
							context.startActivity(intent);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(ProtocalActivity.this, "取消操作", Toast.LENGTH_SHORT).show();
						}
					})
					.show();
		}
	}

}
