/*
 * Holds a single public path string and nothing else.
 */
package com.melrolor.xtcy.model;

/**
 * 上传图片返回对象
 */

public class ImageBean {
    public String path;
}
