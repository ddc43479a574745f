/*
 * Adds a list of per-train LineTimeEntityData records to the inherited base bean fields; the list
 * stays null until assigned.
 */
package com.cyvonia.app.qingdaonorthstation.domain;

import com.cyvonia.app.qingdaonorthstation.bean.QingDaoHuochezhanBaseBen;

import java.util.ArrayList;

public class LineTimeEntity   extends QingDaoHuochezhanBaseBen {
    /**
     * 车次
     */
    public ArrayList<LineTimeEntityData> data;
}
