/*
 * Keeps one Volley RequestQueue for the process. It is created on the first getVolleySingle call
 * and reused afterwards, and later calls ignore their Context argument.
 */
package com.cyvonia.app.qingdaonorthstation.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley 请求队列单例
 */
public class VolleySingle {

    private static VolleySingle volleySingle;
    private RequestQueue requestQueue;

    private VolleySingle(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Synchronized so that two threads making the first call together cannot create two queues.
     */
    public static synchronized VolleySingle getVolleySingle(Context context) {
        if (volleySingle == null) {
            volleySingle = new VolleySingle(context);
        }
        return volleySingle;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
