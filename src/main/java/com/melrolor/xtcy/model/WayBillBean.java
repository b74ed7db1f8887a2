/*
 * Serializable waybill record with string fields for numbers, goods, route, money and consignee,
 * plus an int waybillType. The WaybillDetailActivity extra named wayBillBean is filled with an
 * OrderBean, not with this type.
 */
package com.melrolor.xtcy.model;

import java.io.Serializable;

/**
 * 运单对象
 */
public class WayBillBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
     * class, such as added fields, instead of failing on a computed id mismatch.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public int waybillType;// 运单类型
    public String waybillNumber;
    public String contractNumber;
    public String projectName;  //  项目名称
    public String goodsName;  // 货物名称
    public String goodsImgPath;  // 货物图片路径
    public String amount;  // 货物总量
    public String measureUnit;  // 货物总量单位
    public String transportMoney;  // 运费单价
    public String carrierName;
    public String vehicleId;
    public String waybillAmount;  //实际重量
    public String transportMileage;  // 运输里程
    public String loadAreaRegion;  // 装车区域
    public String loadAddress;  // 装车地址
    public String unloadAreaRegion;  // 卸车区域
    public String unloadAddress;  // 卸车地址
    public String contractMoney;  // 运费总额
    public String unloadDate;  // 预计到达时间
    public String consigneeName;  // 收货人
    public String consigneeMobile;  // 收货人手机号
    public String operator;  // 操作人
    public String remark;
}
