package com.cyvonia.app.qingdaonorthstation.domain;

import java.util.ArrayList;

public class ResultDataEntity {
  /*  参数	|说明	    |描述
    city_code|String	|参数	城市code
            weather|Array|	获取最近6天天气情况
    life.love|String|	生活指数 爱晒度
    life.chengshi|String|	生活指数 城市
    life.tianqi|String|	生活指数 天气
    life.shunchen|String|	生活指数 顺晨度
    life.daiyu|String|	生活指数 代郁度
    life.kongtiao|String|	生活指数 空调指数
    life.gaomo|String|	生活指数 美容指数
    life.maicycle|String|	生活指数 骑行指数
    life.tiaoyu|String|	生活指数 钓鱼指数
    life.cailian|String|	生活指数 晨练指数
    life.led|String|	生活指数 洗车指数
    life.3minute|String|	生活指数 3分钟指数
    life.qichuang|String|	生活指数 起床指数
    life.playoutdoor|String|	生活指数 户外指数
    life.chenyu2|String|	生活指数 晨郁度2
    life.coat|String|	生活指数 着衣指数
    life.shai|String|	生活指数 舒适度指数
    life.date|String|	生活指数 更新日期
    pm25|Array|	获取城市空气质量指数
    date|String|更新日期
    iOSDate	|String|	更新日期
    isForeign|Int|	是否国外 */
    public  ArrayList<DataWeatherEntity> weather;//|Array|	获取最近6天天气情况
    /**
     * Only weather, life, realtime, pm25, date and isForeign are declared. Table keys such as
     * city_code and iOSDate have no field here, and weather, life, realtime and pm25 stay null
     * until set.
     */
    public  DataLifeEntity  life;//生活指数
    public  DataRealTime  realtime;//实时天气信息
    public  DataPmEntity  pm25;//空气质量指数
            public   String        date;//|String|更新日期
    public int isForeign;//|Int|	是否国外

}
