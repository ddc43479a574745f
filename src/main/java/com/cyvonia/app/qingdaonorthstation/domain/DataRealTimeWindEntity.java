package com.cyvonia.app.qingdaonorthstation.domain;

public class DataRealTimeWindEntity {
    /*  参数|说明	    |描述
        direct	|direct	|风向
        power	|power	|风力 */
    public             String        direct;
    /**
     * power is text such as a range "3-4", not a single number.
     */
    public            String         power;
}
