/*
 * Serializable holder for a driver. The identity card, driving licence and certificate each have a
 * number, begin and end validity dates stored as unparsed strings, and an image path.
 */
package com.melrolor.xtcy.model;

import java.io.Serializable;

/**
 * 司机
 *
 */
public class DriverBean implements Serializable {
    public String id;
    public String name;
    public String identityNumber;
    public String mobile;
    public String address;
    public String driverlicenseNumber;
    public String driverlicenseValidityDateBegin;
    public String driverlicenseValidityDateEnd;
    public String certNumber;
    public String certValidityDateBegin;
    public String certValidityDateEnd;
    public String identityValidityDateBegin;
    public String identityValidityDateEnd;

    public String identityImgPath;
    public String driverlicenseImgPath;
    public String certImgPath;
}
