/*
 * Signs the user in with an account and password. A click on the login button runs checkInput, and
 * only if both fields are filled does login post a request behind a progress dialog. On code 0
 * with data present, the response listener saves the credentials and an auto-login flag to shared
 * preferences, copies the returned session data onto the application object, and opens
 * HomeActivity. Other codes and a null response each end in a toast. The register text opens
 * RegisterAccountActivity.
 */
package com.melrolor.xtcy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.app.Constant;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.network.request.LoginRequest;
import com.melrolor.xtcy.network.response.LoginResponse;
import com.melrolor.xtcy.utils.SharedPreferencesUtil;
import com.melrolor.xtcy.utils.StringUtils;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.utils.WebUtils;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.login_account_et)
    private EditText accountEt;

    @ViewInject(R.id.login_pwd_et)
    private EditText pwdEt;

    @ViewInject(R.id.login_btn)
    private Button loginBtn;

    @ViewInject(R.id.find_pwd_tv)
    private TextView findPwdTv;

    @ViewInject(R.id.register_tv)
    private TextView registerTv;

    CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields, so it must run before the listeners are set below;
        // otherwise those fields are still null.
        ViewUtils.inject(this);
        loginBtn.setOnClickListener(this);
        findPwdTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                if (checkInput()) {
                    login();
                }
                break;
            case R.id.register_tv:
                Utils.moveTo(LoginActivity.this, RegisterAccountActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 检测输入框输入内容
     *
     * @return
     */
    private boolean checkInput() {
        // The account is checked first. An empty account shows login_tip1; a filled account with
        // an empty password shows register_tip1. Only when both are non-empty does the method
        // return true.
        if (StringUtils.isNotEmpty(accountEt.getText().toString())) {
            if (!StringUtils.isNotEmpty(pwdEt.getText().toString())) {
                Utils.makeToastAndShow(LoginActivity.this, getResources().getString(R.string.register_tip1));
                return false;
            }
        } else {
            Utils.makeToastAndShow(LoginActivity.this, getResources().getString(R.string.login_tip1));
            return false;
        }
        return true;
    }

    private void login() {
        LoginRequest loginRequest = new LoginRequest(new Response.Listener<LoginResponse>() {

            @Override
            public void onResponse(LoginResponse response) {
                Utils.closeDialog();
                if (response != null) {
                    if (response.getCode() == 0) {
                        // These values are saved before response.data is checked. So a code-0
                        // reply without data stores the credentials but stays on this screen, with
                        // the dialog already closed.
                        SharedPreferencesUtil.saveToFile(LoginActivity.this, "isautologin", "true");
                        SharedPreferencesUtil.saveToFile(LoginActivity.this, "useraccount", accountEt.getText().toString());
                        SharedPreferencesUtil.saveToFile(LoginActivity.this, "userpwd", pwdEt.getText().toString());
                        MyApplication.mobile = accountEt.getText().toString();

                        if (response.data != null) {
                            // Later screens read these application fields; DriverListActivity, for
                            // example, sends qualificationInfo.id with its request.
                            MyApplication.getInstance().qualificationInfo = response.data.qualificationInfo;
                            MyApplication.getInstance().myUserInfo = response.data.userInfo;
                            MyApplication.getInstance().token = response.data.token;
                            MyApplication.getInstance().imageUrl = response.data.imageUrl;

                            Intent mIntent = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(mIntent);
                            // Finishing here removes the login screen from the back stack, so back
                            // from HomeActivity does not return to it.
                            finish();
                        }
                    } else if (response.getCode() == Constant.REQUEST_NULL) {
                        Utils.closeDialog();
                        Utils.makeToastAndShow(LoginActivity.this, getResources().getString(R.string.login_tip3));
                    } else if (response.getCode() == 8) {
                        Utils.closeDialog();
                        Utils.makeToastAndShow(LoginActivity.this, getResources().getString(R.string.login_tip5));
                    } else {
                        Utils.closeDialog();
                        Utils.makeToastAndShow(LoginActivity.this, response.getErrorMsg());
                    }
                } else {
                    // A null response means no usable reply arrived, so a generic request message
                    // is shown.
                    Utils.closeDialog();
                    Utils.makeToastAndShow(LoginActivity.this, getResources().getString(R.string.request_tip));
                }
            }
        },this);
        loginRequest.setHandleCustomErr(false);
        loginRequest.setMobile(accountEt.getText().toString());
        loginRequest.setPassword(pwdEt.getText().toString());

        // Shown just before posting, and closed at the top of the response listener.
        Utils.showProgressDialog(LoginActivity.this, getResources().getString(R.string.logining));
        Log.d("AOAO", "loginRequest----");
        WebUtils.doPost(loginRequest);
    }

    private void saveInfo(int pwdLength) {

    }
}
