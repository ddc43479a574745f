/*
 * Plain holder for one news item's image address, title, body and time strings.
 */
package com.cyvonia.app.qingdaonorthstation.bean;

/**
 * 首页新闻
 */
public class NewsBean {
    public String newsImageUrl;
    public String newsTitle;
    public String newsContent;
    public String newsTime;
}
