/*
 * Builds a POST to appCarrier/addDriverInfo carrying one driver's identity, licence and
 * certificate data, and expects a BaseResponse. Callers create it with the listeners, set the
 * string fields and then queue it. GetParameters turns the 18 fields into a map whose keys repeat
 * the field names. The fields are plain strings with no checks, so validity dates, document
 * numbers and image paths reach the map exactly as set.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.melrolor.xtcy.network.HttpJsonRequest;
import com.melrolor.xtcy.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class AddDriverRequest extends HttpJsonRequest<BaseResponse> {

    /**
     * Shared by the constructor call and GetApiPath, which keeps both on one path.
     */
    private static final String APIPATH = "appCarrier/addDriverInfo";

    /**
     * All 18 fields default to null, and any field never set is still sent as a null-valued entry.
     */
    private String qualificationId;                     //运输资质id
    private String qualificationMobile;                 //运输资质id所绑定手机
    private String name;                                //姓名
    private String mobile;                              //手机号
    private String identityNumber;                      //身份证号
    private String identityValidityDateBegin;           //身份证有效期开始时间
    private String identityValidityDateEnd;             //身份证有效期结束时间
    private String driverlicenseNumber;                 //驾驶证号
    private String driverlicenseValidityDateBegin;      //驾驶证有效期开始时间
    private String driverlicenseValidityDateEnd;        //驾驶证有效期结束时间
    private String certNumber;                          //从业资格证
    private String certValidityDateBegin;               //从业资格证有效期开始
    private String certValidityDateEnd;                 //从业资格证有效期结束
    private String identityImgPath;                     //身份证信息照片存放路径
    private String driverlicenseImgPath;                //驾驶证照片存放路径
    private String certImgPath;                         //从业资格证照片存放路径
    private String operator;                            //操作人
    private String address;                             //地址



    /**
     * Fixes the method to POST and takes only the listeners; all data arrives later through the
     * setters.
     */
    public AddDriverRequest(Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }


    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    /**
     * Each call makes a fresh HashMap from the fields' current values, so the map reflects only
     * setters called before that call.
     */
    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<String, String>();

        // Keys are typed out to match the field names; renaming a field does not rename its key.
        params.put("qualificationId", qualificationId);
        params.put("qualificationMobile", qualificationMobile);
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("identityNumber", identityNumber);
        params.put("identityValidityDateBegin", identityValidityDateBegin);
        params.put("identityValidityDateEnd", identityValidityDateEnd);
        params.put("driverlicenseNumber", driverlicenseNumber);
        params.put("driverlicenseValidityDateBegin", driverlicenseValidityDateBegin);
        params.put("driverlicenseValidityDateEnd", driverlicenseValidityDateEnd);
        params.put("certNumber", certNumber);
        params.put("certValidityDateBegin", certValidityDateBegin);
        params.put("certValidityDateEnd", certValidityDateEnd);
        params.put("identityImgPath", identityImgPath);
        params.put("driverlicenseImgPath", driverlicenseImgPath);
        params.put("certImgPath", certImgPath);

        // operator and address are added last, but that order has no effect because HashMap keeps
        // none.
        params.put("operator", operator);
        params.put("address", address);

        return params;
    }

    /**
     * Returns the class that matches the generic argument, BaseResponse.
     */
    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    public String getQualificationId() {
        return qualificationId;
    }

    public void setQualificationId(String qualificationId) {
        this.qualificationId = qualificationId;
    }

    public String getQualificationMobile() {
        return qualificationMobile;
    }

    public void setQualificationMobile(String qualificationMobile) {
        this.qualificationMobile = qualificationMobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * mobile is separate from qualificationMobile, and each goes into the map under its own key.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public String getIdentityValidityDateBegin() {
        return identityValidityDateBegin;
    }

    /**
     * The identity dates, like the licence and certificate pairs, are free strings with no format
     * or begin-before-end rule enforced.
     */
    public void setIdentityValidityDateBegin(String identityValidityDateBegin) {
        this.identityValidityDateBegin = identityValidityDateBegin;
    }

    public String getIdentityValidityDateEnd() {
        return identityValidityDateEnd;
    }

    public void setIdentityValidityDateEnd(String identityValidityDateEnd) {
        this.identityValidityDateEnd = identityValidityDateEnd;
    }

    public String getDriverlicenseNumber() {
        return driverlicenseNumber;
    }

    public void setDriverlicenseNumber(String driverlicenseNumber) {
        this.driverlicenseNumber = driverlicenseNumber;
    }

    public String getDriverlicenseValidityDateBegin() {
        return driverlicenseValidityDateBegin;
    }

    public void setDriverlicenseValidityDateBegin(String driverlicenseValidityDateBegin) {
        this.driverlicenseValidityDateBegin = driverlicenseValidityDateBegin;
    }

    public String getDriverlicenseValidityDateEnd() {
        return driverlicenseValidityDateEnd;
    }

    public void setDriverlicenseValidityDateEnd(String driverlicenseValidityDateEnd) {
        this.driverlicenseValidityDateEnd = driverlicenseValidityDateEnd;
    }

    public String getCertNumber() {
        return certNumber;
    }

    public void setCertNumber(String certNumber) {
        this.certNumber = certNumber;
    }

    public String getCertValidityDateBegin() {
        return certValidityDateBegin;
    }

    public void setCertValidityDateBegin(String certValidityDateBegin) {
        this.certValidityDateBegin = certValidityDateBegin;
    }

    public String getCertValidityDateEnd() {
        return certValidityDateEnd;
    }

    public void setCertValidityDateEnd(String certValidityDateEnd) {
        this.certValidityDateEnd = certValidityDateEnd;
    }

    public String getIdentityImgPath() {
        return identityImgPath;
    }

    /**
     * Only the path string is stored and sent; no file is opened here.
     */
    public void setIdentityImgPath(String identityImgPath) {
        this.identityImgPath = identityImgPath;
    }

    public String getDriverlicenseImgPath() {
        return driverlicenseImgPath;
    }

    public void setDriverlicenseImgPath(String driverlicenseImgPath) {
        this.driverlicenseImgPath = driverlicenseImgPath;
    }

    public String getCertImgPath() {
        return certImgPath;
    }

    public void setCertImgPath(String certImgPath) {
        this.certImgPath = certImgPath;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The setter keeps the address as given, null included.
     */
    public void setAddress(String address) {
        this.address = address;
    }
}
