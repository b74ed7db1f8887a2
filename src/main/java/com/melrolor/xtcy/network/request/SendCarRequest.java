/*
 * Collects the fields of a new waybill as strings and sends them by POST to
 * appCarrier/addWaybillInfo. The outcome reaches the listener as a BaseResponse. Callers fill the
 * fields through the setters before the request is sent. GetParameters then copies every field
 * into a form map under a key spelled like the field. Nothing is checked or converted here, so the
 * amounts and the load date travel in whatever string form the caller set.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.melrolor.xtcy.network.HttpJsonRequest;
import com.melrolor.xtcy.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

//添加派车单
public class SendCarRequest extends HttpJsonRequest<BaseResponse> {
    /**
     * The same constant goes to the base constructor and is returned by GetApiPath, so both always
     * report the same endpoint.
     */
    private static final String APIPATH = "appCarrier/addWaybillInfo";
    private String vehicleNumber;
    private String goodsId;
    private String ordersId;
    private String shipperQualificationId;
    private String carrierQualificationId;
    private String driverId;
    private String driverName;
    private String vehicleId;
    /**
     * The amount and money fields are plain strings; any numeric format or range check is left to
     * the caller or the server.
     */
    private String waybillAmount;
    private String contractMoney;
    private String oilMoney;
    private String transportMoney;
    private String loadDate;
    private String operator;

    /**
     * The method is fixed to POST; only the success and error callbacks differ between instances.
     */
    public SendCarRequest(Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // A new map is built on each call, so a setter used after one call shows up in the next. A
        // field never set goes in as a null value, which HashMap accepts, so all fourteen keys are
        // always present.
        Map<String, String> params = new HashMap<String, String>();
        params.put("vehicleNumber", vehicleNumber);
        params.put("goodsId", goodsId);
        params.put("ordersId", ordersId);
        params.put("shipperQualificationId", shipperQualificationId);
        params.put("carrierQualificationId", carrierQualificationId);
        params.put("driverId", driverId);
        params.put("driverName", driverName);
        params.put("vehicleId", vehicleId);
        params.put("waybillAmount", waybillAmount);
        params.put("contractMoney", contractMoney);
        params.put("oilMoney", oilMoney);
        params.put("transportMoney", transportMoney);
        params.put("loadDate", loadDate);
        params.put("operator", operator);
        return params;
    }

    /**
     * Names the type the reply is read as; it has to agree with the BaseResponse type argument of
     * the listener.
     */
    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrdersId() {
        return ordersId;
    }

    public void setOrdersId(String ordersId) {
        this.ordersId = ordersId;
    }

    public String getShipperQualificationId() {
        return shipperQualificationId;
    }

    public void setShipperQualificationId(String shipperQualificationId) {
        this.shipperQualificationId = shipperQualificationId;
    }

    public String getCarrierQualificationId() {
        return carrierQualificationId;
    }

    public void setCarrierQualificationId(String carrierQualificationId) {
        this.carrierQualificationId = carrierQualificationId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getWaybillAmount() {
        return waybillAmount;
    }

    public void setWaybillAmount(String waybillAmount) {
        this.waybillAmount = waybillAmount;
    }

    public String getContractMoney() {
        return contractMoney;
    }

    public void setContractMoney(String contractMoney) {
        this.contractMoney = contractMoney;
    }

    public String getOilMoney() {
        return oilMoney;
    }

    public void setOilMoney(String oilMoney) {
        this.oilMoney = oilMoney;
    }

    public String getTransportMoney() {
        return transportMoney;
    }

    public void setTransportMoney(String transportMoney) {
        this.transportMoney = transportMoney;
    }

    public String getLoadDate() {
        return loadDate;
    }

    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Returns the same constant that was passed to the constructor.
     */
    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
