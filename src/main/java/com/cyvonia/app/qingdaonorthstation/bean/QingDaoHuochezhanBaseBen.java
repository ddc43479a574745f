package com.cyvonia.app.qingdaonorthstation.bean;

/**
 * 车站接口返回的公共字段：CODE 为 "1" 表示成功，MSG 为提示信息
 */
public class QingDaoHuochezhanBaseBen {
    public String CODE;
    public String MSG;
}
