package com.cyvonia.app.qingdaonorthstation.domain;

/**
 * Unlike FindGoodsEntityData, this is not Serializable, although most fields overlap.
 */
public class GetGoodsEntityData {
    public String DATATYPE;//区分是寻物还是找物
    public String RECID;//主键
    public String USERNAME;//姓名
    public String PHONENUMER;//联系电话
    public String TRAIN;//车次
    public String CARRIAGE;//车厢号
    public String ACCEPT;
    public String DESCRIPTION;//物品描述

    public String LOSTPLACE;//丢失地点
    public String LOSTDATE;//丢失日期

}
