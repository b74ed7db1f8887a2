/*
 * Serializable holder for a vehicle. Its driving licence and transport documents each keep a
 * number, begin and end validity dates as strings, and an image path.
 */
package com.melrolor.xtcy.model;

import java.io.Serializable;

/**
 * 车
 */
public class CarBean implements Serializable {
    public String id;
    public String transportNumber;
    public String vehicleColor;
    public String vehicleFullQuality;
    public String drivinglicenseValidityDateBegin;
    public String vehicleSize;
    public String drivinglicenseNumber;
    public String drivinglicenseValidityDateEnd;
    public String vehicleType;
    public String vehicleQuality;
    public String transportValidityDateBegin;
    public String transportValidityDateEnd;
    public String vehicleNumber;

    public String drivinglicenseImgPath;
    public String transportImgPath;


}
