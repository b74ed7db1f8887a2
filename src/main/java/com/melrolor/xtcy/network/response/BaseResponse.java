/*
 * Adds nothing to HttpResponse; SendCarRequest uses it as its reply type.
 */
package com.melrolor.xtcy.network.response;

import com.melrolor.xtcy.network.HttpResponse;

public class BaseResponse extends HttpResponse {
}
