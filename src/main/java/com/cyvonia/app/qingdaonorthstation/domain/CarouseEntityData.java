/*
 * Holds one headline as a title, an image URL and a detail URL.
 */
package com.cyvonia.app.qingdaonorthstation.domain;

public class CarouseEntityData {
    public String TITLE;//头条新闻标题
    public String TITLEIMGURL;//头条新闻标题图片URL
    public String DETAILURL;//头条新闻标题明细地址
}
