package com.cyvonia.app.qingdaonorthstation.domain;

public class DataWeatherEntity {
  /*  参数	|说明	    |描述
    date	|date	|日期（年-月-日）
          week	|week	|日期对应的星期 0-6
          nongli	|nongli	|农历
          info	|info	|明细
          imgs	|imgs	|天气图标*/
    public          String         date	;//    |日期（年-月-日）
    /**
     * week is a String here, unlike the int week in DataRealTime.
     */
    public          String         week	;//    |日期对应的星期 0-6
    public          String         nongli	;//    |农历
    public DataWeatherInfoEntity info;//    |明细


}
