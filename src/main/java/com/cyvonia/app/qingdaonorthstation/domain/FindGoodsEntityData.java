package com.cyvonia.app.qingdaonorthstation.domain;

import java.io.Serializable;

public class FindGoodsEntityData   implements Serializable {
    public String LOSTPHONENUMBER;


    /**
     * One class carries both kinds of record, and only DATATYPE tells them apart. All fields,
     * dates included, are plain strings.
     */
    public String DATATYPE;//区分是寻物还是找物
    public String RECID;//主键

    public String USERNAME;//姓名
    public String PHONENUMER;//联系电话
    public String TRAIN;//车次
    public String CARRIAGE;//车厢号
    public String SEATNUMBER;//座位号
    public String DESCRIPTION;//物品描述
    public String SENDMSG;//发表记录
    public String REPLYTIME;//发表回复时间
    public String ACCEPT;//发表回复
    public String LOSTPLACE;//丢失地点
    public String LOSTDATE;//丢失日期

    public String SUBMITTIME;//发表记录
    private static final long serialVersionUID = -5506923595513191205L;

}
