package com.cyvonia.app.qingdaonorthstation.domain;

public class DataRealTimeWeatherEntity {
    /*参数	|说明	         |描述
    temperature	|temperature	|温度
    info	    |info	        |天气 晴/阴/雨/雪/霾/风/沙尘暴 雨夹雪
    img	        |img			|天气标识 0:晴 1:阴 2:雨 3:雪 4:沙尘暴 5:雾 6:霾 7:风 8:雨加雪*/
    public          String         temperature	;
   public            String         info;
    /**
     * img holds a code 0-8 as text, e.g. "2", so compare it as a string.
     */
    public            String         img;
    public            String         humidity;

}
