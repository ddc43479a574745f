package com.cyvonia.app.qingdaonorthstation.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups one train's stops. ArrayList and LineTimeDetailsEntityData are both Serializable, so the
 * nested list is serialized along with the record.
 */
public class LineTimeEntityData implements Serializable{
    public ArrayList<LineTimeDetailsEntityData> STATION;
    public String RECID;

    public String TRAIN;
    public String INTERVALTIME;
}
