/*
 * Shared base for the app's screens: it locks portrait with no title bar and offers helpers for
 * progress dialogs, Volley GET and POST requests, the soft keyboard, view animations, AMap markers
 * and camera moves, and remote image loading. A subclass sends a POST with executeRequestPost. The
 * success listener closes the dialog and the pull-to-refresh spinner, then hands the raw body and
 * its methodName to onHandleResponsePost, which the subclass overrides to parse it. GET replies
 * reach onHandleResponse the same way. Two separate dialogs are kept, progressDialog and pd, each
 * with its own open and close methods, and onDestroy dismisses both.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.custom.PullToRefreshView;
import com.cyvonia.app.qingdaonorthstation.dateselection.DPMode;
import com.cyvonia.app.qingdaonorthstation.dateselection.CyvoNiaDatePicker;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.N;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.VolleySingle;
import com.cyvonia.app.qingdaonorthstation.view.MyLinearLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有模块应该继承的类，该类提供网络请求的工具方法，输入工具方法等
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public static final String TAG = "BaseActivity";
    /**
     * Timeout in milliseconds given to every DefaultRetryPolicy built here, for both GET and POST.
     */
    protected static final int REQUEST_TIMEOUT = 10000;
    public static final String LOCATION = "LOCATION";
    public static final int INTERVAL = 5;
    public static final int ONE_THOUSAND = 1000;
    public static final int TWENTY = 20;
    public static final int FIVE = 5;
    /**
     * Set by the three showDialog variants and cleared by closeDialog; it is independent of
     * progressDialog.
     */
    private ProgressDialog pd;

    /**
     * Volley 请求队列
     */
    protected RequestQueue mQueue;
    protected String url;
    /**
     * 进度Dialog
     */
    protected Dialog progressDialog;

    /**
     * fastjson 工具类
     */
    public JSONObject jsonObject;

    /**
     * 时间的创建
     */
    public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Field initializers run once per activity instance, so time holds the creation day as
     * yyyy-MM-dd and is not refreshed while the screen stays open.
     */
    public Date curDate = new Date(System.currentTimeMillis());
    public String time = formatter.format(curDate);
    /**
     * 用于判断用户是否登出操作
     */
    private boolean isLogout = true;
    protected int clickPsition = -1;
    /**
     * 当前页
     */
    protected int currentPage = 0;
    protected List<String> level, touTiao, urbanDistrict, siftingsActivity,
            airCompany, expressCompany, dot;
    protected PoiResult poiResult; // poi返回的结果
    protected PoiSearch.Query query;// Poi查询条件类
    protected PoiSearch poiSearch;// POI搜索
    protected String cityName = "0532";
    protected String end_place;
    protected String location_information;
    protected String addressName;// 当前地址
    protected String location;
    protected LatLonPoint latLonPoint;
    protected GeocodeSearch geocodeSearch;
    protected Marker geoMarker;// 地理编码 marker

    protected PullToRefreshView mPullToRefreshView;

    /**
     * 图片加载
     */
    public ImageLoader imageLoader;

	/*
     * 地图相关
	 */
    protected MapView mapview;
    protected AMap mAMap;
    protected Marker detailMarker;
    protected Marker mlastMarker;
    protected Marker locationMarker; // 标记中心点
    protected UiSettings mUiSettings;// 定义UI设置对象
    protected LocationSource.OnLocationChangedListener mListener;
    protected AMapLocationClient mlocationClient;
    protected PopupWindow pw;
    protected AMapLocationClientOption mLocationOption;
    protected boolean isNo = true;// 控制定位
    protected PendingIntent alarmPi = null;
    protected Intent alarmIntent = null;
    protected LatLonPoint lp = new LatLonPoint(36.067082, 120.382640);
    protected String keyWord = "";
    /**
     * 图片加载动画
     */
    ImageLoadingListener animateFirstListener;

    public SystemBarTintManager tintManager;
    public TextView tv_title;
    public ImageView btn_actionbar_right_drawable;

    /**
     * Builds a new list of the strings "1" to "4" on every call; the local list shadows the level
     * field, which is left untouched.
     */
    protected ArrayList<String> getLevel() {
        ArrayList<String> level = new ArrayList<>();
        level.add("1");
        level.add("2");
        level.add("3");
        level.add("4");
        return level;
    }

    /**
     * 关闭进度Dialog
     */
    protected void closeProgressDialog() {
        // Only a showing dialog is dismissed; the reference is kept, and the next
        // showProgressDialog replaces it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 开启进度Dialog
     */
    protected void showProgressDialog(Context context, String message) {
        // Closing first means a second call never leaves an earlier dialog on screen with no
        // reference left to dismiss it.
        closeProgressDialog();
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.custom_dialog);
        // Cancelable, so the user can back out of the spinner while the request keeps running and
        // its listener still fires later.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The custom_dialog layout must contain tv_loading_msg, or msg is null and setText throws;
        // the request helpers pass "" so the spinner shows no text.
        TextView msg = (TextView) progressDialog.findViewById(R.id.tv_loading_msg);
        msg.setText(message);
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, which holds because subclasses
        // call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    protected void showTitle(String title) {
        // The current layout must contain rg, tv_title and rela_navigation; a missing id gives
        // null and the following call throws.
        findViewById(R.id.rg).setVisibility(View.GONE);
        // This local shadows the tv_title field, so the field is not assigned here.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        MyLinearLayout navigation = (MyLinearLayout) findViewById(R.id.rela_navigation);
        SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
        // -1 marks that no colour was saved; any other stored int is used as a drawable resource
        // id for the navigation background.
        int color = sharedPreferences.getInt("color", -1);
        if (color != -1) {
            navigation.setBackgroundDrawable(getResources().getDrawable(color));
        }

    }

    // 显示对话框
    protected void showDialog(String msg) {
        // Not cancelable by back, so only closeDialog removes it; each call overwrites pd, so a
        // dialog opened earlier through these methods loses its reference.
        pd = ProgressDialog.show(this, null, msg, false, false);
    }

    // 显示对话框
    protected void showDialogWithCancel(String msg) {
        pd = ProgressDialog.show(this, null, msg, false, true);
    }

    // 显示对话框
    protected void showDialog(String msg, boolean cancelable) {
        pd = ProgressDialog.show(this, null, msg, false, cancelable);
    }

    // 关闭对话框
    protected void closeDialog() {
        // Setting pd to null after dismissing makes repeated calls, such as the one in onDestroy,
        // do nothing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            pd = null;
        }
    }

    /**
     * Volley POST请求
     *
     * @param methodName 请求标识
     * @param hasDialog  是否显示圆环进度条
     */
    protected void executeRequestPost(final String methodName, boolean hasDialog, boolean
            onRefresh, String url, final Context context, final String param) {
        // The network check comes first; when N.checkNet returns false no request is built, and
        // any open dialog and refresh spinner are closed so the screen does not stay busy.
        if (N.checkNet(context)) {/**有网络*/
            if (hasDialog) {
                showProgressDialog(context, "");/**开启进度条*/
            }
            // The url parameter hides the url field, which this method does not read.
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    requestListenerPost(methodName, hasDialog, onRefresh), errorListenerPost
                    (methodName, hasDialog, onRefresh)) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("PARAMJSON", param);
                    return params;
                }

                @Override
                public RetryPolicy getRetryPolicy() {
                    // 10000 ms for the first try plus one retry; Volley grows the timeout by the
                    // 1.0 multiplier, so the retry waits up to 20000 ms.
                    return new DefaultRetryPolicy(REQUEST_TIMEOUT, 1, 1.0f);
                }
            };
            // Volley delivers replies on the main thread by default, which is why the listeners
            // below touch dialogs and views directly.
            VolleySingle.getVolleySingle(context.getApplicationContext()).addToRequestQueue
                    (request);
        } else {
            closeProgressDialog();
            closeRefresh();
            T.showLong(getApplicationContext(), getString(R.string.http_is_null));
        }
    }

    public boolean hasLogin() {
        // Logged in only when loginState equals "ONLINE" exactly; a null loginState throws
        // NullPointerException here.
        if (UserInfo.getInstance().loginState.equals("ONLINE")) {
            return true;
        }
        return false;
    }

    private int loginCount;

    /**
     * Volley GET请求
     */
    protected void executeRequestGet(boolean hasDialog, String url, Context context) {
        if (N.checkNet(context)) {/**有网络*/
            if (hasDialog) {
                showProgressDialog(context, "");/**开启进度条*/
            }
            // Kept in mQueue for subclasses; the request itself is added through VolleySingle
            // below.
            mQueue = VolleySingle.getVolleySingle(context.getApplicationContext()).getRequestQueue();

            StringRequest request = new StringRequest(Request.Method.GET, url, requestListener(hasDialog), errorListener(hasDialog)) {
                @Override
                public RetryPolicy getRetryPolicy() {
                    return new DefaultRetryPolicy(REQUEST_TIMEOUT, 1, 1.0f);
                }
            };
            VolleySingle.getVolleySingle(context.getApplicationContext()).addToRequestQueue
                    (request);

        } else {
            // Unlike the POST path, the offline branch here does not call closeRefresh.
            T.showLong(getApplicationContext(), getString(R.string.http_is_null));
        }

    }

    /**
     * 网络请求成功监听 post
     */
    protected Response.Listener<String> requestListenerPost(final String methodName, final boolean hasDialog, final boolean onRefresh) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.i(TAG, "执行网络请求成功 POST");
                // Dialog and refresh spinner are closed before the subclass callback, so an
                // exception while parsing cannot leave them open.
                closeProgressDialog();
                if (onRefresh) {
                    BaseActivity.this.closeRefresh();
                }
                // methodName is the label given to executeRequestPost, which lets one override
                // tell several POST calls apart.
                onHandleResponsePost(methodName, response);
            }
        };
    }

    /**
     * 停止下拉刷新
     */
    protected void closeRefresh() {

        // Null on screens without a pull-to-refresh view, where this call does nothing.
        if (mPullToRefreshView != null) {
            mPullToRefreshView.setRefreshing(false);
            L.i(TAG, "下拉刷新已停止");
        }

    }

    /**
     * 网络请求失败响应监听 post
     */
    protected Response.ErrorListener errorListenerPost(final String methodName, final boolean hasDialog, final boolean onRefresh) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The http_error message is shown first; for a refresh request the load_fail
                // message follows it.
                T.showShort(getApplicationContext(), getString(R.string.http_error));
                closeProgressDialog();
                if (onRefresh) {
                    BaseActivity.this.closeRefresh();
                    T.showShort(getApplicationContext(), getResources().getString(R.string
                            .load_fail));
                }
            }
        };
    }

    /**
     * 网络请求成功监听
     */
    protected Response.Listener<String> requestListener(final boolean hasDialog) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                closeProgressDialog();
                // GET replies carry no label, so a screen issuing several GETs must tell them
                // apart from the body alone.
                onHandleResponse(response);
            }
        };
    }

    /**
     * 网络请求失败响应监听
     */
    protected Response.ErrorListener errorListener(final boolean hasDialog) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeProgressDialog();
                T.showShort(getApplicationContext(), getString(R.string.http_error));
            }
        };
    }

    /**
     * 处理请求数据
     */
    protected void onHandleResponse(String response) {

    }

    /**
     * 处理请求数据
     */
    protected void onHandleResponsePost(final String methodName, String response) {

    }

    /**
     * 给view加载抖动动画
     * 出错时抛运行时异常
     */
    protected <T extends View> T Animation(final View view) {

        // Loads the shake animation and starts it at once; any failure is logged and rethrown
        // unchecked, and the unchecked return cast means a wrong T fails at the caller's
        // assignment.
        try {
            final Animation shake1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
            // 给当前view加载动画
            view.startAnimation(shake1);
        } catch (Exception e) {
            L.i(TAG, "颤抖的EditText 错误信息" + e);
            throw new RuntimeException(e);
        }

        return (T) view;
    }

    /**
     * 给view加载飞出动画
     */
    protected <T extends View> T AnimationFlyOut(View view) {

        try {
            final Animation shake1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flyout);
            // 给当前view加载动画
            view.startAnimation(shake1);
        } catch (Exception e) {
            L.i(TAG, "颤抖的EditText 错误信息" + e);
            throw new RuntimeException(e);
        }

        return (T) view;
    }

    /**
     * 给view加载飞入动画，400毫秒后再抖动一次
     */
    protected <T extends View> T AnimationFlyInto(final View view) {

        try {
            final Animation shake1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flyinto);
            // 给当前view加载动画
            view.startAnimation(shake1);
            final Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_one);
            // shake_one is loaded now but started 400 ms later through the view's message queue;
            // if the fly-in lasts longer, this startAnimation cuts it off, and an exception inside
            // run() falls outside this try block.
            view.postDelayed(new Runnable() {

                @Override
                public void run() {
                    view.startAnimation(shake);
                }
            }, 400);
        } catch (Exception e) {
            L.i(TAG, "颤抖的EditText 错误信息" + e);
            throw new RuntimeException(e);
        }

        return (T) view;
    }

    /*
     * EditText 获取字符串
     */
    protected String etString(EditText et) {
        // Trims surrounding whitespace, so "  abc " gives "abc" and a field of only spaces gives
        // "".
        return et.getText().toString().trim();
    }

    /**
     * 通过id获取View
     *
     * @param id view的id……findViewById的id
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        try {
            // The cast to T is erased, so it cannot fail here; a wrong view type surfaces as
            // ClassCastException where the caller assigns the result.
            return (T) findViewById(id);
        } catch (ClassCastException e) {
            throw e;
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed because a dialog still showing when the activity is destroyed
        // leaks its window.
        super.onDestroy();
        closeProgressDialog();
        closeDialog();
        L.i(TAG, "BaseActivity onDestroy");
    }

    /**
     * 关闭软件盘
     */
    protected void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hiding needs a focused view's window token; with nothing focused the keyboard is left as
        // it is.
        View v = getCurrentFocus();
        if (v != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示软键盘
     */
    protected void showInput(EditText edit) {
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // up hides it.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }


    /**
     * 清空list
     */
    protected void clearListAndAdapter(BaseAdapter adapter, List list) {
        // Only the list is cleared; the adapter is just logged, so the caller must notify it for
        // the list view to refresh.
        if (adapter != null) {
            L.i(TAG, "adapter 已经清空");
        }
        if (list != null) {
            list.clear();
            L.i(TAG, "list 已经清空");
        }
    }

    /**
     * 返回选中的数据并关闭页面
     *
     * @param list
     * @param resultCode
     * @param position
     * @param extraName
     */
    protected void forResult(List<String> list, int resultCode, int position, String extraName, BaseActivity activity) {
        // Throws IndexOutOfBoundsException when position is outside the list; the result is set on
        // this activity, finish is called on the activity argument, and the bottom slide
        // transition follows.
        String str = list.get(position);
        Intent intent = new Intent();
        intent.putExtra(extraName, str);
        this.setResult(resultCode, intent);
        closeInput();// 关闭软键盘
        activity.finish();
        openOrCloseActivityBottom();
    }

    /**
     * 编码处理
     *
     * @param text
     * @return
     */
    public String encoder(String text) {
        String encoderSystemName = null;
        try {
            // For example "a b&c" becomes "a+b%26c"; null is returned only if UTF-8 were
            // unsupported, and every Java platform must support it.
            encoderSystemName = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoderSystemName;
    }

    /**
     * Abstract, so each screen supplies its own click handling for the listener interface this
     * class implements.
     */
    @Override
    public abstract void onClick(View v);

    /**
     * Hook each screen implements to build and send its own request; the base class itself never
     * calls it.
     */
    protected abstract void onNetRequest();

    protected void openOrCloseActivity() {
        // Like any overridePendingTransition call, this takes effect only right after
        // startActivity or finish, which is why subclasses call it after super.onBackPressed.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
    }

    protected void openOrCloseActivityBottom() {
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    protected void setBtnLeftImage(Button btn, int res) {
        btn.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    protected void setBtnRightImage(Button btn, int res) {
        btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    /**
     * time must look like year-month-day joined by hyphens; fewer than two parts throws
     * ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException.
     */
    private void dateSelection(final EditText editText, String time, Context context) {
        //获取Dialog
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        CyvoNiaDatePicker datePicker = new CyvoNiaDatePicker(context);
        String[] timeNow = time.split("-");
        String timeYear = timeNow[0];
        String timeMouth = timeNow[1];
        datePicker.setDate(Integer.valueOf(timeYear), Integer.valueOf(timeMouth));
        datePicker.setMode(DPMode.SINGLE);
        datePicker.setOnDatePickedListener(new CyvoNiaDatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                String[] dateSpilt = date.split("-");
                String dateYear = dateSpilt[0];
                String dateMouth = dateSpilt[1];
                String dateDay = dateSpilt[2];

                // Single-digit month and day get a leading zero, so a picked month 3 and day 7 are
                // written as year-03-07, while month 12 and day 25 pass unchanged.
                int mouth = Integer.valueOf(dateMouth);
                int day = Integer.valueOf(dateDay);
                if (mouth >= 10) {
                    if (day >= 10) {
                        editText.setText(dateYear + "-" + dateMouth + "-" + dateDay);
                    } else {
                        editText.setText(dateYear + "-" + dateMouth
                                + "-0" + dateDay);
                    }
                } else if (mouth <= 10) {
                    if (day >= 10) {
                        editText.setText(dateYear + "-" + "0" + dateMouth
                                + "-" + dateDay);
                    } else {
                        editText.setText(dateYear + "-" + "0" + dateMouth
                                + "-0" + dateDay);
                    }
                }

                // The dialog closes only after the text is set for the picked date.
                dialog.dismiss();
            }
        });
    }


    //addMarket
    protected void addAmapImageLocation(LatLonPoint latLonPoint) throws Exception {
        // Anchor 0.5, 0.5 centres the icon on the point instead of standing its bottom edge on it;
        // the bitmap is decoded from resources on every call.
        mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location_marker)))
                .position(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude())));
    }

    //AddCircle
    protected void addAmapAddCircle(int radius) throws Exception {
        // Centres on the latLonPoint field, not on an argument, so that field must be set first or
        // this throws NullPointerException; the transparent fill leaves only a width-2 outline in
        // blue_navigation.
        mAMap.addCircle(new CircleOptions().center(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()))
                .radius(radius)
                .strokeColor(getResources().getColor(R.color.blue_navigation))
                .fillColor(getResources().getColor(R.color.transparent))
                .strokeWidth(2));
    }

    //GoToLocation
    protected void amapMoveCamera(int flag) throws Exception {
        // flag is passed as the zoom level; like the circle, the target comes from the latLonPoint
        // field.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), flag));
    }

    protected void setUiSettings() {
        // mAMap must already be obtained from the map view; zoom buttons and compass are hidden
        // and the scale bar shown.
        mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setLogoPosition(2);
    }

    /**
     * 设置editText消失
     */
    protected void editTextViewGone(EditText editText) {
        editText.setVisibility(View.GONE);
    }

    /**
     * 加载远程图片
     *
     * @param mImageView
     * @param imageUrl
     */
    public void loadImageFromUrl(ImageView mImageView, String imageUrl) {
        // 加载中和加载失败时显示透明图片，启用内存和磁盘缓存
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_transparent)
                .showImageOnFail(R.drawable.bg_transparent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
        // transparency; getInstance returns the shared loader, stored in imageLoader.
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imageUrl, mImageView, options);
    }

    private GoogleApiClient client;


}
