/*
 * Describes one train stop, with station, track, platform, entrance and times, all kept as
 * strings. Each field is public and also has a getter and setter that read or write that same
 * field directly, so both ways of access see one value. Instances sit inside
 * LineTimeEntityData.STATION and LocationResultEntity.list.
 */
package com.cyvonia.app.qingdaonorthstation.domain;

import java.io.Serializable;

public class LineTimeDetailsEntityData implements Serializable {

    /**
     * 站ID
     */
    public String  TRAINSTATION;
    /**
     * 始发时间
     */
    public String  CHECKTIME;
    /**
     * 车次
     */
    public String  TRACK;
    /**
     * 站台
     */
    public String  PLATFORM;
    /**
     * 正晚点
     */
    public String  CHECKINNUM;
    /**
     * 到站时间
     */
    public String  ARRIVALTIME;

    /**
     * 开车时间
     */
    public String STARTTIME;

    /**
     * 本站顺序
     */
    public String STATIONORDER;

    /**
     * 检票口
     */
    public String ENTRANCE;

    /**
     * The accessors do no checking or conversion, so a null stored in a field comes back as null.
     */
    public String getTRAINSTATION() {
        return TRAINSTATION;
    }

    public void setTRAINSTATION(String TRAINSTATION) {
        this.TRAINSTATION = TRAINSTATION;
    }

    public String getCHECKTIME() {
        return CHECKTIME;
    }

    public void setCHECKTIME(String CHECKTIME) {
        this.CHECKTIME = CHECKTIME;
    }

    public String getTRACK() {
        return TRACK;
    }

    public void setTRACK(String TRACK) {
        this.TRACK = TRACK;
    }

    public String getPLATFORM() {
        return PLATFORM;
    }

    public void setPLATFORM(String PLATFORM) {
        this.PLATFORM = PLATFORM;
    }

    public String getCHECKINNUM() {
        return CHECKINNUM;
    }

    public void setCHECKINNUM(String CHECKINNUM) {
        this.CHECKINNUM = CHECKINNUM;
    }

    public String getARRIVALTIME() {
        return ARRIVALTIME;
    }

    public void setARRIVALTIME(String ARRIVALTIME) {
        this.ARRIVALTIME = ARRIVALTIME;
    }

    public String getSTARTTIME() {
        return STARTTIME;
    }

    public void setSTARTTIME(String STARTTIME) {
        this.STARTTIME = STARTTIME;
    }

    public String getSTATIONORDER() {
        return STATIONORDER;
    }

    public void setSTATIONORDER(String STATIONORDER) {
        this.STATIONORDER = STATIONORDER;
    }

    public String getENTRANCE() {
        return ENTRANCE;
    }

    public void setENTRANCE(String ENTRANCE) {
        this.ENTRANCE = ENTRANCE;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all nine fields under the literal label QueryLocationList.
        // Unset fields print as null, as in "TRACK=null, PLATFORM=null".
        return "QueryLocationList [TRAINSTATION=" + TRAINSTATION + ", CHECKTIME=" + CHECKTIME + ", TRACK=" + TRACK + ", PLATFORM="
                + PLATFORM + ", CHECKINNUM=" + CHECKINNUM + ", ARRIVALTIME=" + ARRIVALTIME + ", STARTTIME=" + STARTTIME
                + ", STATIONORDER=" + STATIONORDER + ", ENTRANCE=" + ENTRANCE + "]";
    }

    /**
     * Keeping this number fixed lets serialized copies, including those nested in
     * LineTimeEntityData, still deserialize after edits.
     */
    private static final long serialVersionUID = -1232267984340176466L;
}
