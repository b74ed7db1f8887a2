/*
 * Serializable order record that WayBillFragment fills from responses and passes to
 * WaybillDetailActivity under the key wayBillBean. Every field is a string except waybillType, so
 * amounts, money, rates and dates stay as raw text and any arithmetic needs parsing first.
 */
package com.melrolor.xtcy.model;

import java.io.Serializable;

/**
 *
 *  运单对象
 */
public class OrderBean implements Serializable {
    public String id;
    public int waybillType;// 运单类型
    public String shipperQualificationId;
    public String waybillAmount;//实际重量
    public String goodsAmount;//货物总量
    public String measureUnit;//货物总量单位
    public String transportMoney;//运费单价
    public String oilCardRate;//运费加油卡比例
    public String carrierQualificationId;
    public String transportMileage;  //运输里程
    public String projectName;  //项目名称
    public String loadAreaRegion;  //装车区域
    public String loadAddress;  //装车地址
    public String loadDate;
    public String unloadAreaRegion;  //卸车区域
    public String unloadAddress;  //卸车地址
    public String consigneeName;
    public String consigneeMobile;
    public String consigneeAddress;
    public String remark;
    public String goodsId;
    public String goodsName;  // 货物名称
    public String goodsImgPath;  // 货物图片路径
    public String contractMoney;
    public String operator;
}
