/*
 * Holds one submitted message and its reply as plain strings. It is Serializable, so the whole
 * record can be passed as one object.
 */
package com.cyvonia.app.qingdaonorthstation.domain;

import java.io.Serializable;

public class AdvisoryEntityData  implements Serializable{
    public String SENDMSG;
    public String REPLAYTIME;

    public String RECID;//主键
    public String USERNAME;//姓名
    public String PHONENUMER;//联系电话
    public String CONTENT;//投诉内容
    public String TITLE;//投诉标题
    public String ACCEPT;//投诉回复
    public String SUBMITTIME;//提交时间
    /**
     * Changing this number stops earlier serialized copies from deserializing. ComplaintEntityData
     * uses the same value.
     */
    private static final long serialVersionUID = -6030024137453792775L;

}
