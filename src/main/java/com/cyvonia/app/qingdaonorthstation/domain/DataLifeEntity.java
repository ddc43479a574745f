/*
 * Pairs a date string with a DataLifeInfoEntity that holds its details.
 */
package com.cyvonia.app.qingdaonorthstation.domain;

public class DataLifeEntity {
    public String date;//生活指数日期
    public DataLifeInfoEntity info;//生活指数明细


}
