package com.melrolor.xtcy.network;

/**
 * Base of every response. Gson fills the common fields; subclasses add their own data.
 */
public class HttpResponse {

	private int code;
	private int status;
	private String errorMsg;

	public int getCode() {
		return code;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
