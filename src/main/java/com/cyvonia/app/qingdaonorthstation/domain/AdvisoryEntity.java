/*
 * Adds a list of AdvisoryEntityData records to the inherited base bean fields; the list stays null
 * until assigned.
 */
package com.cyvonia.app.qingdaonorthstation.domain;

import com.cyvonia.app.qingdaonorthstation.bean.QingDaoHuochezhanBaseBen;

import java.util.ArrayList;

public class AdvisoryEntity  extends QingDaoHuochezhanBaseBen{
    public ArrayList<AdvisoryEntityData>data;
}
