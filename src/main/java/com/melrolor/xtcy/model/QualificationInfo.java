/*
 * Plain holder of a qualification's strings; WayBillFragment sends its id with each waybill
 * request.
 */
package com.melrolor.xtcy.model;

/**
 * 资质对象
 */

public class QualificationInfo {
    public String id;
    public String userMobile;
    public String userName;
    public String legalName;
    public String cardNumber;
    public String registeredAddress;
    public String areaRegion;
    public String operateStatus;
}
