/*
 * Builds Volley requests whose body is a JSON object made from subclass parameters, and turns the
 * JSON reply into an instance of the subclass's response class using Gson. Subclasses supply the
 * API path, the string parameters and the response class, and can add extra values through
 * getExtParams. When the request is sent, getHeaders adds the current app token and getBody
 * serialises the merged parameters. parseNetworkResponse decodes the reply and passes it to
 * doAnalyse. Token-error codes and nonzero statuses become error responses; anything else goes to
 * the listener through deliverResponse.
 */
package com.melrolor.xtcy.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.melrolor.xtcy.app.Constant;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.network.exception.CustomResponseError;
import com.melrolor.xtcy.network.exception.TokenInvalid;
import com.melrolor.xtcy.network.exception.TokenInvalidNull;
import com.melrolor.xtcy.utils.Logger;
import com.melrolor.xtcy.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpJsonRequest extends com.android.volley.toolbox.JsonRequest
 * 
 * 
 * @param <T>
 *            the response type
 */
public abstract class HttpJsonRequest<T extends HttpResponse> extends
		JsonRequest<T> implements HttpBase<T>, HttpError {

	private static final String PROTOCOL_CHARSET = "utf-8";

	/**
	 * Holds the last JSON text built by getBody, which is both logged and encoded.
	 */
	private String mRequestBody;

	private final Gson mGson;
	private final Response.Listener<T> mListener;

	protected RetryPolicy retryPolicy;
	private TranslateErrorToCn translateErrorToCn;
	/**
	 * Values of the reply's "code" field that doAnalyse turns into the two token errors before it
	 * checks "status".
	 */
	private static final int TOKENINVALID = -13;
	private static final int TOKENINVALID_NULL = -14;// token 为空
	/**
	 * Success value for both the "status" and the "code" field.
	 */
	private static final int RESPONSE_SUCCESS = 0;
	// full request url, used in the log
	private String curUrl;
	/**
	 * show toast message when error
	 */
	private boolean showToast = true;

	/**
	 * handle the err number when the error number != 0
	 */
	private boolean handleCustomErr = true;

	/**
	 * Sends a POST with no retry to Constant.SERVER_URL plus apiPath.
	 */
	public HttpJsonRequest(String apiPath, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		this(Method.POST, Constant.SERVER_URL + apiPath, null, listener,
				errorListener, false);
		curUrl = Constant.SERVER_URL + apiPath;
	}
	public HttpJsonRequest(String apiPath, Response.Listener<T> listener,
						   Response.ErrorListener errorListener,boolean retry) {
		this(Method.POST, Constant.SERVER_URL + apiPath, null, listener,
				errorListener, retry);
		curUrl = Constant.SERVER_URL + apiPath;
	}

	/**
	 * Here "type" is the HTTP method passed to the full constructor.
	 */
	public HttpJsonRequest(int type, String apiPath, Response.Listener<T> mListener,
			Response.ErrorListener errorListener) {
		this(type, Constant.SERVER_URL + apiPath, null, mListener, errorListener, false);
		curUrl = Constant.SERVER_URL + apiPath;
	}

	/**
	 * Only "method" picks the HTTP method; "type" is not read.
	 */
	public HttpJsonRequest(int type, int method, String apiPath,
			Response.Listener<T> mListener, Response.ErrorListener errorListener) {
		this(method, Constant.SERVER_URL + apiPath, null, mListener,
				errorListener, false);
		curUrl = Constant.SERVER_URL + apiPath;
	}

	/**
	 * Here url is a full URL, used without the Constant.SERVER_URL prefix; isTrue only selects
	 * this overload.
	 */
	public HttpJsonRequest(boolean isTrue, int method, String url,
			Response.Listener<T> mListener, Response.ErrorListener errorListener) {
		this(method, url, null, mListener, errorListener, false);
		curUrl = url;
	}
	public HttpJsonRequest(int method, String apiPath,
						   Response.Listener<T> mListener, Response.ErrorListener errorListener,boolean retryPolicy) {
		this(method, Constant.SERVER_URL + apiPath, null, mListener, errorListener,retryPolicy);
		curUrl = Constant.SERVER_URL + apiPath;
	}
	/**
	 * The body is always produced by getBody, so the superclass gets null as its body.
	 */
	public HttpJsonRequest(int method, String url, String requestBody,
						   Response.Listener<T> listener, Response.ErrorListener errorListener, boolean retryPolicy) {
		super(method, url, null, listener, errorListener);
		curUrl = url;
		// true gives one retry, false none. With a backoff multiplier of 1, a retry waits 80 s
		// after a 40 s timeout.
		if (retryPolicy) {// 是否需要重发机制
			this.retryPolicy = new DefaultRetryPolicy(mCurrentTimeoutMs,
					1, mBackoffMultiplier);
		} else {
			this.retryPolicy = new DefaultRetryPolicy(
					mCurrentTimeoutMs, 0, mBackoffMultiplier);
		}

		// A later setRetryPolicy call on the request replaces this policy.
		setRetryPolicy(this.retryPolicy);
		// Used for nonzero "status" values; setTranslateErrorToCn can replace it.
		translateErrorToCn = new DefaultTranslateErrorToCn();
		mListener = listener;
		mGson = new Gson();

	}

	/**
	 * Built from GetApiPath, so it does not reflect a full URL given to the boolean constructor.
	 */
	@Override
	public String requestUrl() {
		return Constant.SERVER_URL + GetApiPath();
	}

	/**
	 * Returns the same map that getBody merges into the JSON body.
	 */
	protected Map<String, String> getParams() throws AuthFailureError {
		return GetParameters();
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	/**
	 * The text is decoded with the charset from the response headers and then logged. Any Gson
	 * parse failure raised in doAnalyse is returned as a ParseError instead of being thrown.
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String jsonString;
		try {
			jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Logger.dl("xtcyHttpJsonRequest", StringUtils.unicodeToChinese(jsonString));
			return doAnalyse(jsonString, response);
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		} catch (JsonParseException e) {
			return Response.error(new ParseError(e));
		}

	}

	/**
	 * Checks run in a fixed order. {"code":-13} gives TokenInvalid. {"status":5} gives
	 * CustomResponseError with translateErrorToCn(5), showToast and 5. {"code":0,"data":""} is
	 * parsed with "data" removed. A non-numeric "code" or "status" makes getInt throw, which ends
	 * up as ParseError.
	 */
	private Response<T> doAnalyse(String jsonString, NetworkResponse response) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("code")
					&& TOKENINVALID == jsonObject.getInt("code")) {
				return Response.error(new TokenInvalid());
			}

			if (jsonObject.has("code")
					&& TOKENINVALID_NULL == jsonObject.getInt("code")) {
				return Response.error(new TokenInvalidNull());
			}

			// When handleCustomErr is false, a nonzero status is parsed as a normal response.
			if(handleCustomErr && jsonObject.has("status")
					&& jsonObject.getInt("status") != RESPONSE_SUCCESS){
				return Response.error(new CustomResponseError( (jsonObject.has("status") ? translateErrorToCn(jsonObject.getInt("status")):"未知错误") , showToast,jsonObject.getInt("status")));
			}
			if (jsonObject.has("code")
					&& jsonObject.getInt("code") == RESPONSE_SUCCESS) {
				// getString also stringifies non-string values, so only an empty data string
				// matches: a success with no payload, parsed below without its data.
				if(jsonObject.has("data") && jsonObject.getString("data").isEmpty()){
					jsonObject.remove("data");
					jsonString = jsonObject.toString();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return Response.error(new ParseError(e));

		}
		// The string that may have been rewritten is parsed, and the cache headers come from the
		// raw response.
		return Response.success(mGson.fromJson(jsonString, getResponseClass()),
				HttpHeaderParser.parseCacheHeaders(response));
	}
	/**
	 * The token is read from the application instance on each call, so the value current at send
	 * time is the one sent.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", MyApplication.getInstance().token);
		return headers;
	}
	/**
	 * Static parameters overwrite extra parameters that share a key. For example, ext {"a":1} and
	 * static {"a":"x"} give {"a":"x"}. After serialising, each quoted "null" string is replaced by
	 * an empty string.
	 */
	@Override
	public byte[] getBody() {
		Map<String, String> staticParams = GetParameters();
		Map<String, Object> extParams = getExtParams();
		if(extParams == null){
			extParams = new HashMap<String, Object>();
		}
		for (String key : staticParams.keySet()) {
			extParams.put(key, staticParams.get(key));
		}
		Gson gson = new Gson();
		mRequestBody = gson.toJson(extParams).replace("\"null\"","\"\"");
		Logger.d("HttpJsonRequest",curUrl+"?"+mRequestBody);
		try {

			return mRequestBody == null ? null : mRequestBody
					.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
					mRequestBody, PROTOCOL_CHARSET);
			return null;
		}
	}

	/**
	 * Falls back to the default translator if the setter was given null.
	 */
	@Override
	public String translateErrorToCn(int errorNo) {
		if (translateErrorToCn == null) {
			translateErrorToCn = new DefaultTranslateErrorToCn();
		}
		return translateErrorToCn.translateErrorToCn(errorNo);
	}

	/**
	 * 
	 * @Description: get Extend Params
	 * @return Map<String,Object>
	 */
	protected Map<String, Object> getExtParams() {
		// By default there are no extra values; overrides may return any objects Gson can
		// serialise.
		return null;
	}

	public boolean isShowToast() {
		return showToast;
	}

	public void setShowToast(boolean showToast) {
		// The flag is passed into CustomResponseError when a nonzero status is reported.
		this.showToast = showToast;
	}

	public boolean isHandleCustomErr() {
		return handleCustomErr;
	}

	public void setHandleCustomErr(boolean handleCustomErr) {
		// Controls whether doAnalyse turns a nonzero "status" into an error.
		this.handleCustomErr = handleCustomErr;
	}

	public TranslateErrorToCn getTranslateErrorToCn() {
		return translateErrorToCn;
	}

	public void setTranslateErrorToCn(TranslateErrorToCn translateErrorToCn) {
		// null is accepted; translateErrorToCn then creates the default translator.
		this.translateErrorToCn = translateErrorToCn;
	}

	public abstract String GetApiPath();

	public abstract Map<String, String> GetParameters();

	public abstract Class<T> getResponseClass();
}
