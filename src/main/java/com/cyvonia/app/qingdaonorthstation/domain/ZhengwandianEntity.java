/*
 * Adds a list of ZhengwandianEntityData entries to the inherited base bean fields; the list stays
 * null until assigned.
 */
package com.cyvonia.app.qingdaonorthstation.domain;

import com.cyvonia.app.qingdaonorthstation.bean.QingDaoHuochezhanBaseBen;

import java.util.ArrayList;

public class ZhengwandianEntity   extends QingDaoHuochezhanBaseBen{
    public ArrayList<ZhengwandianEntityData> data;
}
