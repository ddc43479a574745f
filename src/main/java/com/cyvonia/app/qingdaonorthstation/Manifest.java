/*
 * Holds the app's custom push-receive permission name as a compile-time string constant.
 */
package com.cyvonia.app.qingdaonorthstation;

public final class Manifest { 

    public static final class permission { 
        public static final java.lang.String MIPUSH_RECEIVE = "com.cyvonia.app.qingdaonorthstation.permission.MIPUSH_RECEIVE";
    }
}
