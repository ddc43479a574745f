package com.cyvonia.app.qingdaonorthstation.domain;

import java.io.Serializable;

/**
 * Every value is a String, dates and durations included, so arithmetic or ordering needs parsing.
 * Unset fields are null, and style alone is lower-case.
 */
public class ReservationEntityData  implements Serializable {
    public String USERNAME;//账号
    public String PHONENUMER;//联系电话
    public String REPLYTIME;//回复时间
    public String APPOINTTIME;//时长
    public String TRAIN;//车次
    public String APPOINTPHONENUMBER;//预约电话
    public String style;
    public String SUBMITTIME;//发表记录
    public String RECID;//主键
    public String APPOINTDATE;//预约日期
    public String PASSENGERINFO;//乘客信息

    public String SENDMSG;//发表回复信息
    public String ACCEPT;//发表回复
    private static final long serialVersionUID = 7357946979949823641L;

}
