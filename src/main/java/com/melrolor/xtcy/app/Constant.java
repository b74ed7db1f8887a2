/*
 * Shared keys and codes: preference keys for the user's login state, the page size for paged
 * queries, server result codes, the waybill state codes that WaybillAdapter switches on,
 * permission request codes and server URLs.
 */
package com.melrolor.xtcy.app;

public class Constant {

    /**
     * 用户属性
     */
    public static final String USERACCOUNT = "useraccount";
    public static final String USERPWD = "userpwd";
    public static final String ISAUTOLOGIN ="isautologin";
    public static final String CURUSERID ="curuserid";

    /**
     * 首次启动
     */
    public static final String FIRSTSTART = "firstStart";

    /**
     * 每页显示个数
     */
    public static final int CURRENTNUMBASE = 15;

    /**
     * 接口状态码
     */
    public static final int REQUEST_SUCCESS = 0;               //查询成功
    public static final int REQUEST_NULL = -4;                 //查询无内容
    public static final int REQUEST_MOBILE_NO = -5;
    public static final int REQUEST_MSG_CODE_ERROR = -8;     //短信验证码错误
    public static final int REQUEST_ORIGINAL_PWD_ERROR = -9;
    public static final int REQUEST_LOGINED_ERROR = -13;
    public static final int REQUEST_REPEAT_ERROR = -11;      //手机号码重复,请重新输入
    public static final int REQUEST_MSG_CODE_OVER = -12;     //短信验证码超过次数

    /**
     * 货运单状态
     */
    public static final int PICKUP = 0;         //待接货
    /**
     * LOAD and TRANSPORT keep their own codes, but WaybillAdapter shows the same label for ARRIVE,
     * LOAD and TRANSPORT.
     */
    public static final int ARRIVE = 1;         //待送达
    public static final int LOAD = 2;           //发货
    public static final int TRANSPORT = 3;      //运输
    public static final int ALLARRIVE = 4;      //已送达

    /**
     * 权限请求码
     */
    public static final int PERMISSION_REQUEST_READ_PHONE_STATE = 100;
    /**
     * Permission request codes run 100 to 103 and are kept distinct, so a permission result
     * callback can tell which request answered.
     */
    public static final int ACCESS_FINE_LOCATION = 101;
    public static final int ACCESS_COARSE_LOCATION = 102;
    public static final int CAMERA = 103;

    /**
     * Not final, so the base server address can be reassigned at runtime, unlike AGREEMENT_URL
     * below.
     */
    public static String SERVER_URL = "http://203.0.113.10:8080/cft-itms/";

    public static final String AGREEMENT_URL = "http://203.0.113.11:9090/upload/files/carriertransport/CargoTransportAgreement.html";
}
