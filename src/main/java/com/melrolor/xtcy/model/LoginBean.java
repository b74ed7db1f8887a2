/*
 * Groups a QualificationInfo, a UserInfo, an image URL and a token string.
 */
package com.melrolor.xtcy.model;

public class LoginBean {
    public QualificationInfo qualificationInfo;
    public UserInfo userInfo;
    public String imageUrl;
    public String token;
}
