package com.cyvonia.app.qingdaonorthstation.domain;

import java.io.Serializable;

/**
 * Holds one location's name, hours, phone, region, code, address and image as strings.
 */
public class ConsignmentEntityData   implements Serializable {
    public String STDNAME;
    public String OPENTIME;//营业时间
    public String PHONE;//电话
    public String REGION;//区域
    public String STDCODE;//站码
    public String ADDRESS;//地址
    public String TITLEIMGURL;//图片

    /**
     * Keeping this number fixed lets earlier serialized copies still deserialize after edits.
     */
    private static final long serialVersionUID = -5233626189135116855L;

}
