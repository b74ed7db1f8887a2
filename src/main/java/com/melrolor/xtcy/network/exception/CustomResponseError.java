/*
 * A VolleyError that carries the server's message, whether to show it as a toast, and the raw
 * error number.
 */
package com.melrolor.xtcy.network.exception;

import com.android.volley.VolleyError;

/**
 * A nonzero status from the server, carrying its translated text.
 */
public class CustomResponseError extends VolleyError {

	private static final long serialVersionUID = 3172850642318497530L;

	private String errMsg;
	private boolean toast;
	private int errNo;

	public CustomResponseError(String errMsg, boolean toast, int errNo) {
		// Passing errMsg up also makes getMessage() return it.
		super(errMsg);
		this.errMsg = errMsg;
		this.toast = toast;
		this.errNo = errNo;
	}

	public boolean isToast() {
		return toast;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
