package com.melrolor.xtcy.network;

import java.util.Map;

/**
 * 
 * @param <T>
 */
public interface HttpBase<T> {

	/**
	 * time out
	 */
	static final int mCurrentTimeoutMs = 40 * 1000;
	/**
	 * backoff multiplier of the retry policy
	 */
	static final float mBackoffMultiplier = 1;
	
	/**
	 * HttpJsonRequest and HttpMultipartRequest return Constant.SERVER_URL + GetApiPath(), not the
	 * URL given to their constructor.
	 */
	String requestUrl();
	/**
	 * @Description: GetApiPath
	 */
	String GetApiPath();

	/**
	 * 
	 * @Description: GetParameters
	 */
	Map<String, String> GetParameters();
	
	/**
	 * @Description: 获取请求返回包
	 */
	Class<T> getResponseClass();

}
