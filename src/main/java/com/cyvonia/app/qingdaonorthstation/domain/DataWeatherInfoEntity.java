package com.cyvonia.app.qingdaonorthstation.domain;

public class DataWeatherInfoEntity {
    /*参数	|说明	|描述
        day	|day	|白天信息
        night	|night	|黑夜信息*/
public          String[]         day	;
public          String[]         night	;

}
