/*
 * Adds a list of ConsignmentEntityData records to the inherited base bean fields; the list stays
 * null until assigned.
 */
package com.cyvonia.app.qingdaonorthstation.domain;

import com.cyvonia.app.qingdaonorthstation.bean.QingDaoHuochezhanBaseBen;

import java.util.ArrayList;

public class ConsignmentEntity    extends QingDaoHuochezhanBaseBen {
    public ArrayList<ConsignmentEntityData>data;

}
