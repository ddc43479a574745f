/*
 * Holds one entry as two strings, CONTENT and BILLTIME, both null until set.
 */
package com.cyvonia.app.qingdaonorthstation.domain;

public class ZhengwandianEntityData {
    public String      CONTENT;
    public String      BILLTIME;

}
