package com.cyvonia.app.qingdaonorthstation.bean;

/**
 * 天气接口返回的公共字段：reason 为 "successed!" 且 error_code 为 "0" 表示成功
 */
public class BaseBeanJuHe {
    public String reason;
    public String error_code;
}
