/*
 * Plain holder of string fields for a shipper or carrier. It is not Serializable, unlike the
 * driver and car beans.
 */
package com.melrolor.xtcy.model;

/**
 * 货主/承运商对象
 */

public class CompanyBean {
    public String id;
    public String taxpayerIdentNumber;
    public String qualificationId;
    public String linkedContactsName;
    public String remark;
    public String linkedName;
    public String operateStatus;
    public String transportLicense;
    public String transportImgPath;
}
