/*
 * Base for the app's fragments: it wraps Volley GET and POST string requests with a connectivity
 * check, an optional progress dialog and pull-to-refresh shutdown, then hands the response body to
 * the overridable hook for that method, onHandleResponse or onHandleResponsePost. Subclasses
 * implement onNetRequest to start their loads, set mPullToRefreshView if they refresh, and may
 * fill jsonObject to build POST parameters. Responses arriving after the fragment has left its
 * activity are dropped. The remaining methods are view, animation, image loading and login
 * helpers.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.custom.PullToRefreshView;
import com.cyvonia.app.qingdaonorthstation.utils.N;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.VolleySingle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有 Fragment 应该继承的类，提供网络请求等工具方法；请求的结果交回发起请求的 Fragment
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Initial socket timeout in milliseconds given to each request's DefaultRetryPolicy.
     */
    protected static final int REQUEST_TIMEOUT = 10000;

    public JSONObject jsonObject;
    protected Dialog progressDialog;
    /**
     * Set by subclasses that use pull-to-refresh; while null, closeRefresh does nothing.
     */
    protected PullToRefreshView mPullToRefreshView;

    protected abstract void onNetRequest();

    /**
     * Volley POST请求，表单字段 PARAMJSON
     */
    protected void executeRequestPost(final String methodName, boolean hasDialog, final boolean onRefresh,
                                      String url, Context context, final String param) {
        // With no network the request is never queued: any open dialog and refresh spinner are
        // closed and a long toast reports it.
        if (!N.checkNet(context)) {
            closeProgressDialog();
            closeRefresh();
            T.showLong(context.getApplicationContext(), context.getString(R.string.http_is_null));
            return;
        }
        if (hasDialog) {
            showProgressDialog(context);
        }
        // methodName travels with the listener so one onHandleResponsePost override can tell
        // several POST calls apart; the dialog is closed on every response, the refresh only when
        // this call started one.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                closeProgressDialog();
                if (onRefresh) {
                    closeRefresh();
                }
                // Skips the hook once the fragment is detached, so handlers can rely on
                // getActivity() being non-null.
                if (getActivity() != null) {
                    onHandleResponsePost(methodName, response);
                }
            }
        }, errorListener(onRefresh)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The whole JSON payload is sent as a single form field, which Volley form-encodes
                // into the request body.
                params.put("PARAMJSON", param);
                return params;
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // One retry with multiplier 1.0: the first attempt waits 10000 ms, and Volley
                // grows the timeout to 10000 + 10000 × 1.0 = 20000 ms for the retry.
                return new DefaultRetryPolicy(REQUEST_TIMEOUT, 1, 1.0f);
            }
        };
        VolleySingle.getVolleySingle(context.getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Volley GET请求，结果连同 flag 交给 onHandleResponse
     */
    protected void executeRequestGet(boolean hasDialog, final boolean onRefresh, String url, Context context,
                                     final String flag) {
        if (!N.checkNet(context)) {
            closeRefresh();
            T.showLong(context.getApplicationContext(), context.getString(R.string.http_is_null));
            return;
        }
        if (hasDialog) {
            showProgressDialog(context);
        }
        // The flag string is handed back unchanged to onHandleResponse so the subclass can tell
        // which GET this response belongs to.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                closeProgressDialog();
                if (onRefresh) {
                    closeRefresh();
                }
                if (getActivity() != null) {
                    onHandleResponse(response, flag);
                }
            }
        }, errorListener(onRefresh)) {
            @Override
            public RetryPolicy getRetryPolicy() {
                return new DefaultRetryPolicy(REQUEST_TIMEOUT, 1, 1.0f);
            }
        };
        VolleySingle.getVolleySingle(context.getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Shared by both request kinds: it always closes the dialog, then, only while attached, shows
     * the network error toast and, for refresh calls, stops the spinner and adds a load-failure
     * toast.
     */
    private Response.ErrorListener errorListener(final boolean onRefresh) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                T.showShort(getActivity().getApplicationContext(), getString(R.string.http_error));
                if (onRefresh) {
                    closeRefresh();
                    T.showShort(getActivity().getApplicationContext(), getString(R.string.load_fail));
                }
            }
        };
    }

    /**
     * Both hooks do nothing by default, so a subclass overrides only the one matching the request
     * kind it sends.
     */
    protected void onHandleResponsePost(String methodName, String response) {
    }

    protected void onHandleResponse(String response, String flag) {
    }

    private void showProgressDialog(Context context) {
        // Dismissing any earlier dialog first keeps progressDialog pointing at the only one on
        // screen.
        closeProgressDialog();
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.custom_dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ((TextView) progressDialog.findViewById(R.id.tv_loading_msg)).setText("");
        progressDialog.show();
    }

    protected void closeProgressDialog() {
        // The null and isShowing checks let every response and error path call this whether or not
        // a dialog was ever shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 停止下拉刷新
     */
    protected void closeRefresh() {
        if (mPullToRefreshView != null) {
            mPullToRefreshView.setRefreshing(false);
        }
    }

    /**
     * The return type is inferred from the assignment target; a mismatched view type throws
     * ClassCastException at the call site, not here.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(View view, int id) {
        return (T) view.findViewById(id);
    }

    protected void openActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public boolean hasLogin() {
        // True only when the UserInfo singleton's loginState is exactly ONLINE.
        return UserInfo.getInstance().loginState.equals("ONLINE");
    }

    protected String etString(EditText et) {
        return et.getText().toString().trim();
    }

    protected void openOrCloseActivity() {
        // overridePendingTransition only affects the transition just started or finished, so call
        // this right after startActivity or finish.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
    }

    /**
     * 加载远程图片
     */
    public void loadImageFromUrl(ImageView imageView, String imageUrl) {
        // Transparent placeholder for loading and failure, memory and disk caching, and RGB_565
        // decoding, which takes 2 bytes per pixel instead of 4 for ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_transparent)
                .showImageOnFail(R.drawable.bg_transparent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T Animation(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T AnimationFlyOut(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.flyout));
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T AnimationFlyInto(final View view) {
        view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.flyinto));
        final android.view.animation.Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_one);
        // After 400 ms the single shake replaces whatever animation the view is still running, so
        // a fly-in longer than that is cut short.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(shake);
            }
        }, 400);
        return (T) view;
    }
}
