/*
 * Builds the login POST, whose body holds mobile and password. Call the setters before
 * GetParameters, because it reads the fields when it is called.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.melrolor.xtcy.network.HttpJsonRequest;
import com.melrolor.xtcy.network.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

//登录
public class LoginRequest extends HttpJsonRequest<LoginResponse> {

    private static final String APIPATH = "appCarrier/login";
    private String mobile;
    private String password;

    public LoginRequest(Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) {
        // The same APIPATH goes to the base constructor and is returned by GetApiPath.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // A new map each call; an unset field goes in as a null value, which HashMap allows.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("password", password);
        return params;
    }

    @Override
    public Class<LoginResponse> getResponseClass() {
        // The class the reply is to be read as.
        return LoginResponse.class;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
