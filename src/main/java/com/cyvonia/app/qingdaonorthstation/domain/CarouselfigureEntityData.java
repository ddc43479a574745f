package com.cyvonia.app.qingdaonorthstation.domain;

/**
 * BILLTIME is kept as text; no date parsing or time zone applies here.
 */
public class CarouselfigureEntityData {
    public String TITLE;//站内新闻标题
    public String AUTHOR;//发布人
    public String BILLTIME;//日期时间
    public String SOURCE;//信息来源
    public String TITLEIMGURL;//站内新闻标题图片URL
    public String DETAILURL;//站内新闻标题明细地址
}
