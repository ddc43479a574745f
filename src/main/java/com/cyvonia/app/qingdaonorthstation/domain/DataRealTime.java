package com.cyvonia.app.qingdaonorthstation.domain;

public class DataRealTime {
    /*   参数	|说明			|描述
  city_code	|city_code	    |城市编码
       city_name|city_name	  |城市名
       date	|date	        |日期 年-月-日
       time	|time	        |时间 小时:分钟:秒
       moon	|moon	        |农历
       week	|week	        |日期对应的星期 0-6
       weather.temperature|temperature	|温度
       weather.info	    |info	        |天气 晴/阴/雨/雪/霾/风/沙尘暴 雨夹雪
       weather.img	|img	        |天气标识 0:晴 1:阴 2:雨 3:雪 4:沙尘暴 5:雾 6:霾 7:风 8:雨加雪
       wind.direct	|direct	        |风向
       wind.power	|power	        |风力 3-4级
       humidity	|humidity	    |湿度 85%*/
    public          String         city_code;        //    |城市编码
    public          String         city_name;//    |城市名
    public          String         date;//       |日期 年-月-日
    public          String         time	;//    |时间 小时:分钟:秒
    public          String         moon;//	    |农历
    /**
     * week is an int in 0-6 here, while DataWeatherEntity.week holds the same range as a String.
     */
    public          int         week;//	    |日期对应的星期 0-6
    /**
     * weather and wind are nested and null until set. humidity lives in DataRealTimeWeatherEntity,
     * not at this level, although the table lists it here.
     */
    public DataRealTimeWeatherEntity weather;
    public DataRealTimeWindEntity    wind;
}
