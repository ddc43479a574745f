package com.cyvonia.app.qingdaonorthstation.domain;

/**
 * The table lists the air-quality keys. date and time are noted as scientific notation or hex
 * strings, not plain dates.
 */
public class DataPmEntity {
  /*  	|参数	|说明	 |描述
        city|String	|城市参数	   |中文或城市code
        AQI	|String	|空气指数	   |
        PM2.5|String	|PM2.5	        |
        PM10    |String	|PM10		    |
        SO2	    |String	|二氧化硫	    |
        CO	    |String	|一氧化碳	    |
        quality	|String	|质量	        |
        NO2	    |String	|二氧化氮	    |
        O3	    |String	|臭氧	        |
        aqiinfo	|String	|空气指数描述	|
        aqiinfo.level	|String	|空气指数级别	|
        aqiinfo.color	|String	|空气指数颜色	|
        aqiinfo.affect	|String	|空气指数描述	|
        aqiinfo.measure	|String	|空气指数指导	|
        date|String	|更新日期	 |科学记数法/十六进制
        time|String	|更新时间	 |科学记数法/十六进制*/
}
