/*
 * Builds multipart/form-data Volley requests from subclass parameters and parses the JSON reply
 * into the subclass's response class using Gson. getBody merges the extra values and the static
 * parameters. It writes String values as text parts, and byte arrays or lists of byte arrays as
 * file parts named image1.png. getBodyContentType announces the same boundary that getBody writes,
 * so the two must stay in step. Reply handling follows doAnalyse: one token code, then a nonzero
 * status, then an empty-data success, and everything else is parsed.
 */
package com.melrolor.xtcy.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.melrolor.xtcy.app.Constant;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.network.exception.CustomResponseError;
import com.melrolor.xtcy.network.exception.TokenInvalid;
import com.melrolor.xtcy.utils.Logger;
import com.melrolor.xtcy.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multipart request extending com.android.volley.toolbox.JsonRequest
 * 
 * 
 * @param <T>
 *            the response type
 */
public abstract class HttpMultipartRequest<T extends HttpResponse> extends JsonRequest<T>
		implements HttpBase<T>,HttpError {

	/**
	 * Charset used for the bytes of text part values.
	 */
	private static final String PROTOCOL_CHARSET = "utf-8";
	/**
	 * JSON-quoted copy of the multipart body, used only for the log line.
	 */
	private String mRequestBody;
	private final Gson mGson;
	private final Response.Listener<T> mListener;
	protected RetryPolicy retryPolicy;
	private TranslateErrorToCn translateErrorToCn;
	/**
	 * Value of the reply's "code" field that means the token is invalid; there is no separate
	 * empty-token case here.
	 */
	private static final int TOKENINVALID = -3;
	private static final int RESPONSE_SUCCESS = 0;
	/**
	 * show toast message when error
	 */
	private boolean showToast = true;

	/**
	 * handle the err number when the error number != 0
	 */
	private boolean handleCustomErr = true;


	/**
	 * Passes false as the retry flag, which in this class gives one retry.
	 */
	public HttpMultipartRequest(String apiPath, Response.Listener<T> listener,
								Response.ErrorListener errorListener) {
		this(Method.POST, Constant.SERVER_URL + apiPath, null, listener,
				errorListener, false);
	}
	public HttpMultipartRequest(String apiPath, Response.Listener<T> listener,
								Response.ErrorListener errorListener,boolean retry) {
		this(Method.POST, Constant.SERVER_URL + apiPath, null, listener,
				errorListener, retry);
	}

	/**
	 * Here "type" is the HTTP method.
	 */
	public HttpMultipartRequest(int type, String apiPath,
			Response.Listener<T> mListener, Response.ErrorListener errorListener) {
		this(type, Constant.SERVER_URL + apiPath, null, mListener, errorListener,false);
	}

	/**
	 * url is a full URL used without the Constant.SERVER_URL prefix.
	 */
	public HttpMultipartRequest(boolean isTrue,int method, String url,
			Response.Listener<T> mListener, Response.ErrorListener errorListener) {
		this(method, url, null, mListener, errorListener,false);
	}
	public HttpMultipartRequest(int method, String apiPath,
						   Response.Listener<T> mListener, Response.ErrorListener errorListener,boolean retryPolicy) {
		this(method, Constant.SERVER_URL + apiPath, null, mListener, errorListener,retryPolicy);
	}
	public HttpMultipartRequest(int method, String url, String requestBody,
			Response.Listener<T> listener, Response.ErrorListener errorListener,boolean retryPolicy) {
		// The body comes from getBody, so the superclass gets null as its body.
		super(method, url, null, listener, errorListener);

		// here retryPolicy == true means no retries, false means one retry
		if(retryPolicy){
			this.retryPolicy = new DefaultRetryPolicy(
					mCurrentTimeoutMs, 0, mBackoffMultiplier);
		} else {
			this.retryPolicy = new DefaultRetryPolicy(mCurrentTimeoutMs,
					1, mBackoffMultiplier);
		}

		// A later setRetryPolicy call replaces this policy.
		setRetryPolicy(this.retryPolicy);
		translateErrorToCn = new DefaultTranslateErrorToCn();
		mListener = listener;
		mGson = new Gson();

	}

	/**
	 * getBody also uses this URL for its log line.
	 */
	@Override
	public String requestUrl(){
		return Constant.SERVER_URL + GetApiPath();
	}
	/**
	 * @Description: 返回参数字典
	 */
	@SuppressWarnings("unused")
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return GetParameters();
	}
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", MyApplication.getInstance().token);
		return headers;
	}
	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	/**
	 * The text is decoded with the charset from the response headers and logged. Gson failures
	 * from doAnalyse come back as ParseError.
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String jsonString = null;
		try {
			jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Logger.dl("HttpJsonRequest", StringUtils.unicodeToChinese(jsonString));
			return doAnalyse(jsonString, response);
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}catch (JsonParseException e) {
			return Response.error(new ParseError(e));
		}

	}

	/**
	 * {"code":-3} gives TokenInvalid. A nonzero "status" with handleCustomErr true gives
	 * CustomResponseError with the translated text, showToast and the status. {"code":0,"data":""}
	 * is parsed with "data" removed. A non-numeric "code" or "status" becomes ParseError.
	 */
	private Response<T> doAnalyse(String jsonString, NetworkResponse response) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("code")
					&& TOKENINVALID == jsonObject.getInt("code")) {
				return Response.error(new TokenInvalid());
			}
			if(handleCustomErr && jsonObject.has("status")
					&& jsonObject.getInt("status") != RESPONSE_SUCCESS){
				return Response.error(new CustomResponseError((jsonObject.has("status") ? translateErrorToCn(jsonObject.getInt("status")):"未知错误") , showToast,jsonObject.getInt("status")));
			}
			if (jsonObject.has("code")
					&& jsonObject.getInt("code") == RESPONSE_SUCCESS) {
				// Only an empty data string matches: a success with no payload, parsed below
				// without its data.
				if(jsonObject.has("data") && jsonObject.getString("data").isEmpty()){
					jsonObject.remove("data");
					jsonString = jsonObject.toString();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return Response.error(new ParseError(e));

		}


		return Response.success(mGson.fromJson(jsonString, getResponseClass()),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * The boundary declared here must match the one getBody writes between the parts.
	 */
	@Override
	public String getBodyContentType() {
		return "multipart/form-data;boundary=" + boundary;
	}

	/**
	 * Static parameters overwrite extra values that share a key. For {"n":"a"} the output is: the
	 * boundary line, Content-Disposition with name "n", the text Content-Type, a blank line, a,
	 * CRLF, and finally the closing delimiter. The name's quote is left open so that each branch
	 * can close it with its own ending.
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

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {

			// Parts appear in the iteration order of the merged map.
			for (Map.Entry<String, Object> entry : extParams.entrySet()) {
				// writeBytes keeps only the low byte of each char, so keys must be ASCII to arrive
				// unchanged.
				dos.writeBytes(twoHyphens + boundary + lineEnd);

				dos.writeBytes("Content-Disposition: form-data; name=\""
						+ entry.getKey());
				Object value = entry.getValue();
				// String values as text, byte[] values (or lists of them) as image1.png file parts
				if (value instanceof String) {
					dos.writeBytes("\"" + lineEnd + CONTENT_TYPE + TYPE_TEXT_CHARSET + lineEnd);
					dos.writeBytes(lineEnd);
					// Unlike the headers, text values are encoded as UTF-8, so non-ASCII text
					// survives.
					dos.write(value.toString().getBytes(PROTOCOL_CHARSET));
					dos.writeBytes(lineEnd);
				}
				if (value instanceof List) {
					// The part opened above takes the first array; each later one opens its own.
					boolean opened = true;
					// Each array becomes its own part under the same name and the same filename.
					// Two arrays give two parts, both named after the key.
					for (byte[] inputStream : (List<byte[]>) value) {
						int bytesRead, bytesAvailable, bufferSize;
						byte[] buffer;
						int maxBufferSize = 1 * 1024 * 1024;

						if (!opened) {
							dos.writeBytes(twoHyphens + boundary + lineEnd);
							dos.writeBytes(CONTENT_DISPOSITION + "form-data"
									+ "; name=\"" + entry.getKey());
						}
						opened = false;

						dos.writeBytes("\"; filename=\"" + "image1.png" + "\""
								+ lineEnd);
						dos.writeBytes(lineEnd);
						ByteArrayInputStream myInputStream = new ByteArrayInputStream(
								inputStream);
						// Copies the array in chunks of at most 1 MiB, because available() returns
						// the bytes that remain. A 2.5 MiB array is written as 1, 1 and 0.5 MiB.
						// An empty array reads 0, so it writes nothing.
						bytesAvailable = myInputStream.available();
						bufferSize = Math.min(bytesAvailable, maxBufferSize);
						buffer = new byte[bufferSize];
						bytesRead = myInputStream.read(buffer, 0, bufferSize);
						while (bytesRead > 0) {
							dos.write(buffer, 0, bufferSize);
							bytesAvailable = myInputStream.available();
							bufferSize = Math.min(bytesAvailable, maxBufferSize);

							bytesRead = myInputStream
									.read(buffer, 0, bufferSize);
						}
						dos.writeBytes(lineEnd);
					}

				}
				// A single byte array becomes one file part, copied in the same 1 MiB chunks.
				if (value instanceof byte[]) {
					int bytesRead, bytesAvailable, bufferSize;
					byte[] buffer;
					int maxBufferSize = 1 * 1024 * 1024;
					dos.writeBytes("\"; filename=\"" + "image1.png" + "\""
							+ lineEnd);
					dos.writeBytes(lineEnd);
					ByteArrayInputStream myInputStream = new ByteArrayInputStream(
							(byte[]) value);
					bytesAvailable = myInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					buffer = new byte[bufferSize];
					bytesRead = myInputStream.read(buffer, 0, bufferSize);
					while (bytesRead > 0) {
						dos.write(buffer, 0, bufferSize);
						bytesAvailable = myInputStream.available();
						bufferSize = Math.min(bytesAvailable, maxBufferSize);
						bytesRead = myInputStream.read(buffer, 0, bufferSize);
					}
					dos.writeBytes(lineEnd);
				}
			}

			// Closing delimiter: the boundary with two hyphens on both sides.
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

		} catch (IOException e) {
			// On an IOException the bytes written so far are still returned.
			e.printStackTrace();
		}
		Gson gson = new Gson();

		try {
			// The body is decoded as UTF-8 and JSON-quoted only so it can be logged; the request
			// sends the raw bytes.
			mRequestBody = gson.toJson(new String(bos.toByteArray(),"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.d("HttpJsonRequest", requestUrl()+"?"+mRequestBody);
		return bos.toByteArray();
	}

	/**
	 * Boundary text used both in the Content-Type header and between the parts.
	 */
	private static final String boundary = "--------#HduinClient5258RedHome";

	private static final String twoHyphens = "--"; // 分隔符

	private static final String lineEnd = "\r\n"; // 所有协议标准的新/换行符

	private static final String CONTENT_TYPE = "Content-Type: ";

	private static final String CONTENT_DISPOSITION = "Content-Disposition: ";

	private static final String TYPE_TEXT_CHARSET = "text/plain; charset=UTF-8";

	private static final String TYPE_OCTET_STREAM = "application/octet-stream";

	/**
	 * 内容编码：二进制格式
	 */
	private static final byte[] BINARY_ENCODING = ("Content-Transfer-Encoding: binary\r\n\r\n")
			.getBytes();

	/**
	 * 内容编码：8位格式
	 */
	private static final byte[] BIT_ENCODING = ("Content-Transfer-Encoding: 8bit\r\n\r\n")
			.getBytes();

	public abstract String GetApiPath();

	public abstract Map<String, String> GetParameters();

	public abstract Class<T> getResponseClass();

	@Override
	public String translateErrorToCn(int errorNo) {
		// Falls back to the default translator if the setter was given null.
		if (translateErrorToCn == null) {
			translateErrorToCn = new DefaultTranslateErrorToCn();
		}
		return translateErrorToCn.translateErrorToCn(errorNo);
	}
	protected Map<String, Object> getExtParams() {
		// getBody writes content only for String, byte array and List values.
		return null;
	}


	public boolean isShowToast() {
		return showToast;
	}

	public void setShowToast(boolean showToast) {
		// Passed into CustomResponseError when a nonzero status is reported.
		this.showToast = showToast;
	}

	public boolean isHandleCustomErr() {
		return handleCustomErr;
	}

	public void setHandleCustomErr(boolean handleCustomErr) {
		this.handleCustomErr = handleCustomErr;
	}

	public TranslateErrorToCn getTranslateErrorToCn() {
		return translateErrorToCn;
	}

	public void setTranslateErrorToCn(TranslateErrorToCn translateErrorToCn) {
		// null is accepted; translateErrorToCn then creates the default translator.
		this.translateErrorToCn = translateErrorToCn;
	}

}
