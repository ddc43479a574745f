/*
 * Carries stop records in a field named list rather than data, unlike the sibling entities; the
 * field stays null until assigned.
 */
package com.cyvonia.app.qingdaonorthstation.domain;

import com.cyvonia.app.qingdaonorthstation.bean.QingDaoHuochezhanBaseBen;

import java.util.ArrayList;

public class LocationResultEntity  extends  QingDaoHuochezhanBaseBen{
    public ArrayList<LineTimeDetailsEntityData >  list;
}
