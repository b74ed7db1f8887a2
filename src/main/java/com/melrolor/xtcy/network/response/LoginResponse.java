/*
 * Reply type whose data field holds one LoginBean object.
 */
package com.melrolor.xtcy.network.response;

import com.melrolor.xtcy.model.LoginBean;
import com.melrolor.xtcy.network.HttpResponse;

public class LoginResponse extends HttpResponse {
    public LoginBean data;
}
