/*
 * Maps an integer status code to a fixed Chinese message through one switch, and any code not
 * listed gets the unknown-error text.
 */
package com.melrolor.xtcy.network;

import com.melrolor.xtcy.app.Constant;

/**
 * Turns the server's status codes (Constant.REQUEST_*) into Chinese texts.
 */
public class DefaultTranslateErrorToCn implements TranslateErrorToCn {

	/**
	 * This code is kept here rather than in Constant; it must not equal any Constant.REQUEST_*
	 * value, or the duplicate case label will not compile.
	 */
	private static final int TOKENINVALID_NULL = -14;

	@Override
	public String translateErrorToCn(int err) {
		switch (err) {
		case Constant.REQUEST_SUCCESS:
			return "查询成功";
		case Constant.REQUEST_NULL:
			return "查询无内容";
		case Constant.REQUEST_MOBILE_NO:
			return "手机号不存在";
		case Constant.REQUEST_MSG_CODE_ERROR:
			return "短信验证码错误";
		case Constant.REQUEST_ORIGINAL_PWD_ERROR:
			return "原密码错误";
		case Constant.REQUEST_REPEAT_ERROR:
			return "手机号码重复,请重新输入";
		case Constant.REQUEST_MSG_CODE_OVER:
			return "短信验证码超过次数";
		case Constant.REQUEST_LOGINED_ERROR:
			return "登录已失效，请重新登录";
		case TOKENINVALID_NULL:
			return "token为空，请重新登录";
		default:
			return "未知错误";
		}
	}
}
