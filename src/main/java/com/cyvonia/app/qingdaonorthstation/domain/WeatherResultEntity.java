/*
 * Extends BaseBeanJuHe instead of the station base bean; the weather payload is reached through
 * result.data.
 */
package com.cyvonia.app.qingdaonorthstation.domain;

import com.cyvonia.app.qingdaonorthstation.bean.BaseBeanJuHe;

public class WeatherResultEntity  extends BaseBeanJuHe{
    public ResultWeatherEntity result;
}
