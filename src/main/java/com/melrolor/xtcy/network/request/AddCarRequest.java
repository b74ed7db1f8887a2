/*
 * Builds a POST to appCarrier/addVehicleInfo that submits one vehicle's details and expects a
 * BaseResponse. The caller builds it with the two Volley listeners, fills the string fields
 * through the setters and then queues it. GetParameters copies all 17 fields into a fresh map
 * keyed by the field names. No field is checked or converted here: dates, size and tonnage stay as
 * the caller's strings, and the image entries carry only path text, never file content.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.melrolor.xtcy.network.HttpJsonRequest;
import com.melrolor.xtcy.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class AddCarRequest extends HttpJsonRequest<BaseResponse> {

    /**
     * Passed to the superclass constructor and also returned by GetApiPath; both read this one
     * constant, so they cannot disagree.
     */
    private static final String APIPATH = "appCarrier/addVehicleInfo";

    /**
     * Every field starts null and stays null until its setter runs.
     */
    private String qualificationId;                  //运输资质Id
    private String qualificationMobile;             //该id所绑定的手机号
    private String vehicleNumber;                    //本车车牌号
    private String vehicleType;                      //车辆类型
    private String vehicleColor;                     //车身颜色
    private String vehicleSize;                      //车辆尺寸
    private String vehicleQuality;                   //车辆吨位
    private String vehicleFullQuality;               //总质量
    private String drivinglicenseNumber;             //行驶证编号
    private String drivinglicenseValidityDateBegin;  //行驶证有效期开始时间
    private String drivinglicenseValidityDateEnd;    //行驶证有效期结束时间
    private String drivinglicenseImgPath;            //行驶证图片存放路径
    private String transportNumber;                  //道路运输证号
    private String transportValidityDateBegin;       //道路运输证有效期开始
    private String transportValidityDateEnd;         //道路运输证有效期结束
    private String transportImgPath;                 //道路运输证路径
    private String operator;                         //操作人



    /**
     * The method is always POST, and no field is set here; callers fill the fields afterwards
     * through the setters.
     */
    public AddCarRequest(Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }


    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    /**
     * Builds a new map on every call, so edits to the returned map never reach the fields, and
     * setter calls made later show up in the next call's result.
     */
    @Override
    public Map<String, String> GetParameters() {
        // HashMap accepts null values, so an unset field still appears under its key with a null
        // value instead of being left out.
        Map<String, String> params = new HashMap<String, String>();
        // Each key is a literal copy of its field name; renaming a field leaves its key unchanged,
        // so the two must be kept in step by hand. HashMap keeps no insertion order, so the order
        // of these put calls fixes nothing.
        params.put("qualificationId", qualificationId);
        params.put("qualificationMobile", qualificationMobile);
        params.put("vehicleNumber", vehicleNumber);
        params.put("vehicleType", vehicleType);
        params.put("vehicleColor", vehicleColor);
        params.put("vehicleSize", vehicleSize);
        params.put("vehicleQuality", vehicleQuality);
        params.put("vehicleFullQuality", vehicleFullQuality);
        params.put("drivinglicenseNumber", drivinglicenseNumber);
        params.put("drivinglicenseValidityDateBegin", drivinglicenseValidityDateBegin);
        params.put("drivinglicenseValidityDateEnd", drivinglicenseValidityDateEnd);
        params.put("drivinglicenseImgPath", drivinglicenseImgPath);
        params.put("transportNumber", transportNumber);
        params.put("transportValidityDateBegin", transportValidityDateBegin);
        params.put("transportValidityDateEnd", transportValidityDateEnd);
        params.put("transportImgPath", transportImgPath);
        params.put("operator", operator);


        return params;
    }

    /**
     * Matches the generic argument, so the listener receives a BaseResponse.
     */
    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    /**
     * Each getter returns exactly what the matching setter stored, or null if that setter never
     * ran.
     */
    public String getQualificationId() {
        return qualificationId;
    }

    /**
     * Setters store the string unchanged, with no trimming or checks; empty strings are kept as
     * they are.
     */
    public void setQualificationId(String qualificationId) {
        this.qualificationId = qualificationId;
    }

    public String getQualificationMobile() {
        return qualificationMobile;
    }

    public void setQualificationMobile(String qualificationMobile) {
        this.qualificationMobile = qualificationMobile;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public String getVehicleSize() {
        return vehicleSize;
    }

    public void setVehicleSize(String vehicleSize) {
        this.vehicleSize = vehicleSize;
    }

    public String getVehicleQuality() {
        return vehicleQuality;
    }

    public void setVehicleQuality(String vehicleQuality) {
        this.vehicleQuality = vehicleQuality;
    }

    public String getVehicleFullQuality() {
        return vehicleFullQuality;
    }

    public void setVehicleFullQuality(String vehicleFullQuality) {
        this.vehicleFullQuality = vehicleFullQuality;
    }

    public String getDrivinglicenseNumber() {
        return drivinglicenseNumber;
    }

    public void setDrivinglicenseNumber(String drivinglicenseNumber) {
        this.drivinglicenseNumber = drivinglicenseNumber;
    }

    public String getDrivinglicenseValidityDateBegin() {
        return drivinglicenseValidityDateBegin;
    }

    /**
     * The begin and end dates are independent strings; nothing here checks their format or that
     * begin comes before end.
     */
    public void setDrivinglicenseValidityDateBegin(String drivinglicenseValidityDateBegin) {
        this.drivinglicenseValidityDateBegin = drivinglicenseValidityDateBegin;
    }

    public String getDrivinglicenseValidityDateEnd() {
        return drivinglicenseValidityDateEnd;
    }

    public void setDrivinglicenseValidityDateEnd(String drivinglicenseValidityDateEnd) {
        this.drivinglicenseValidityDateEnd = drivinglicenseValidityDateEnd;
    }

    public String getDrivinglicenseImgPath() {
        return drivinglicenseImgPath;
    }

    /**
     * Stores only a path string; this class neither reads nor uploads any image.
     */
    public void setDrivinglicenseImgPath(String drivinglicenseImgPath) {
        this.drivinglicenseImgPath = drivinglicenseImgPath;
    }

    public String getTransportNumber() {
        return transportNumber;
    }

    public void setTransportNumber(String transportNumber) {
        this.transportNumber = transportNumber;
    }

    public String getTransportValidityDateBegin() {
        return transportValidityDateBegin;
    }

    /**
     * The transport validity pair follows the same rule as the driving licence pair: free-form
     * strings with no order enforced.
     */
    public void setTransportValidityDateBegin(String transportValidityDateBegin) {
        this.transportValidityDateBegin = transportValidityDateBegin;
    }

    public String getTransportValidityDateEnd() {
        return transportValidityDateEnd;
    }

    public void setTransportValidityDateEnd(String transportValidityDateEnd) {
        this.transportValidityDateEnd = transportValidityDateEnd;
    }

    public String getTransportImgPath() {
        return transportImgPath;
    }

    /**
     * As with drivinglicenseImgPath, only the path text becomes a parameter.
     */
    public void setTransportImgPath(String transportImgPath) {
        this.transportImgPath = transportImgPath;
    }
}
