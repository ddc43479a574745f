package com.cyvonia.app.qingdaonorthstation.domain;

/**
 * 生活指数：每项的第 0 个元素为指数
 */
public class DataLifeInfoEntity {
    public String[] wuran;//污染
    public String[] xiche;//洗车
    public String[] yundong;//运动
    public String[] chuanyi;//穿衣
    public String[] ganmao;//感冒
}
