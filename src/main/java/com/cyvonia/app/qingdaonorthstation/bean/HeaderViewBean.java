/*
 * Holds one home grid entry: a display name and the drawable resource id shown with it.
 */
package com.cyvonia.app.qingdaonorthstation.bean;

/**
 * 首页宫格项：名称与图标
 */
public class HeaderViewBean {
    public String name;
    public int iconRes;

    public HeaderViewBean(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }
}
