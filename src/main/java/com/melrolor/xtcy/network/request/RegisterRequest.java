/*
 * Carrier registration request. Twelve string fields are set through their setters, then copied
 * into a parameter map whose keys equal the field names, and posted to appCarrier/register. The
 * reply type is BaseResponse. No field is checked or trimmed here, so the caller must validate
 * input before sending.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.melrolor.xtcy.network.HttpJsonRequest;
import com.melrolor.xtcy.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

//承运商注册
public class RegisterRequest extends HttpJsonRequest<BaseResponse> {

    /**
     * Passed to the base constructor and also returned by GetApiPath, so the two cannot disagree.
     */
    private static final String APIPATH = "appCarrier/register";
    private String bank;
    private String bankAccount;
    private String bankBranch;
    private String bankUsername;
    private String cardNumber;
    private String cardType;
    private String legalName;
    private String managementType;
    private String qualificationType;
    private String registeredAddress;
    private String userMobile;
    private String userName;

    public RegisterRequest(Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        // Method.POST is Volley's Request.Method constant.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // Built fresh on every call from the current field values, so a setter called later shows
        // up in the next map but not in one already returned.
        Map<String, String> params = new HashMap<String, String>();
        // Each key must match what the server expects; renaming a field does not rename its key,
        // and a setter that was never called leaves its key mapped to null.
        params.put("bank", bank);
        params.put("bankAccount", bankAccount);
        params.put("bankBranch", bankBranch);
        params.put("bankUsername", bankUsername);
        params.put("cardNumber", cardNumber);
        params.put("cardType", cardType);
        params.put("legalName", legalName);
        params.put("managementType", managementType);
        params.put("qualificationType", qualificationType);
        params.put("registeredAddress", registeredAddress);
        params.put("userMobile", userMobile);
        params.put("userName", userName);
        return params;
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public void setBankUsername(String bankUsername) {
        this.bankUsername = bankUsername;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public void setManagementType(String managementType) {
        this.managementType = managementType;
    }

    public void setQualificationType(String qualificationType) {
        this.qualificationType = qualificationType;
    }

    public void setRegisteredAddress(String registeredAddress) {
        this.registeredAddress = registeredAddress;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
