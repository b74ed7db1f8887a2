/*
 * Plain holder of a user's id, name, mobile and operator strings.
 */
package com.melrolor.xtcy.model;

/**
 * 用户信息
 */

public class UserInfo {
    public String id;
    public String name;
    public String mobile;
    public String operator;
}
