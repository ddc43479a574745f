/*
 * Holds one ticket's account, train, start and end stations and date as strings.
 */
package com.cyvonia.app.qingdaonorthstation.domain;

import java.io.Serializable;

public class MyTicketsEntityData  implements Serializable{
    public String USERNAME;//账号
    public String ENDSTATION;//终点站
    public String TRAINDATE;//发车时间
    public String STARTSTATION;//起始站
    public String TRAIN;//车次
    public String RECID;

    /**
     * Keeping this number fixed lets earlier serialized copies still deserialize.
     */
    private static final long serialVersionUID = 1739206585470697295L;

}
