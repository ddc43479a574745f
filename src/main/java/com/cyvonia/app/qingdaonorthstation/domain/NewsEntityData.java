package com.cyvonia.app.qingdaonorthstation.domain;

/**
 * Holds one news item as strings. READCOUNT is also kept as text, not as a number.
 */
public class NewsEntityData {
    public String TITLE;
    public String SOURCE;
    public String AUTHOR;
    public String TITLEIMGURL;
    public String PUBMSGTYPE;
    public String DETAILURL;
    public String READCOUNT;

}
