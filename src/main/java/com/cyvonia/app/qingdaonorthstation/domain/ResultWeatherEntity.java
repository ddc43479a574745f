/*
 * Wraps the whole weather payload in one ResultDataEntity field named data.
 */
package com.cyvonia.app.qingdaonorthstation.domain;

public class ResultWeatherEntity {
    /*同时支持中文和城市代码，返回结果json详情如下*/
    public   ResultDataEntity data ;
}
