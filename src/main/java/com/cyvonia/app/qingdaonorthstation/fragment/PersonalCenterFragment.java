/*
 * Runs the personal-centre screen: a header with login text and avatar, two themed shortcut
 * images, and a list of six settings entries. onCreateView resolves the theme colour before
 * initView, which reads the login state from the UserInfo singleton and the avatar from stored
 * base64 data. Taps on the avatar or on the account entry start the login or account screen for a
 * result, and onActivityResult updates the header and the loginState flag from the returned code.
 * The version entry sends CHECK_UPDATE; a positive reply opens a dialog that can start
 * VersionService once storage permission is held.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.PictureAndTextAdapter;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.service.VersionService;
import com.cyvonia.app.qingdaonorthstation.ui.AccountManagerActivity;
import com.cyvonia.app.qingdaonorthstation.ui.FeedbackActivity;
import com.cyvonia.app.qingdaonorthstation.ui.LoginAndRegistActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SettingActivity;
import com.cyvonia.app.qingdaonorthstation.ui.TrafficInfoActivity;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;
import com.cyvonia.app.qingdaonorthstation.view.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener {

    /**
     * Local copy of the login state. initView and onActivityResult set it, and taps on the avatar,
     * account and feedback entries read it to choose their route.
     */
    private boolean loginState=false;//登录的状态


    private ImageView imageView;
    /**
     * Holds either the saved preference value or the red resource id. initView compares it with
     * that id to choose the icon sets.
     */
    private int color;//主题颜色值
    private PictureAndTextAdapter pictureAndTextAdapter;
    /**
     * Matches the positions handled in onItemClick and both six-icon arrays, index for index.
     */
    private String[] title = {"账号管理",  "系统设置",  "流量统计",  "版本更新",  "意见反馈",  "软件分享"};

    /**
     * Indexed in step with imageArray in initView: entry 0 goes to the zhengwandian view and entry
     * 1 to the tingjian view.
     */
    private int[] imageRed={R.drawable.late_red,R.drawable.check_red};
    private int[] imageBlue={R.drawable.late_blue,R.drawable.check_blue};

    private int[] imageViewRed={
            R.drawable.account_management_red_icon,
            R.drawable.system_settings_red_icon,
            R.drawable.flow_statistics_red_icon,
            R.drawable.version_update_red_icon,
            R.drawable.feedback_red_icon,
            R.drawable.share_red};
    private int[] imageViewBlue={
            R.drawable.account_management_blue_icon,
            R.drawable.system_settings_blue_icon,
            R.drawable.flow_statistics_blue_icon,
            R.drawable.version_update_blue_icon,
            R.drawable.feedback_blue_icon,
            R.drawable.share_blue};
    private TextView state;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personalcenter, container,false);
        // Must run before initView, which reads color. A value of -1 means no theme was saved, and
        // red is used instead.
        int savedColor = getActivity().getSharedPreferences("info",Context.MODE_PRIVATE).getInt("color",-1);
        if(savedColor==-1){
            savedColor=R.color.red_qingdaozhan;
        }
        color=savedColor;
        initView(view);
        return view;
    }

    @Override
    protected void onNetRequest() {
        // Sent only when the version entry is tapped, never when the view is created. The body
        // includes the installed version name.
        jsonObject=new JSONObject();
        jsonObject.put("TYPE","CHECK_UPDATE");
        jsonObject.put("UNITCODE",Utils.STATIONSTATE);
        jsonObject.put("VERSION",Utils.getCurrentVersionName(getActivity()));
        String param=jsonObject.toJSONString();
        executeRequestPost("CHECK_UPDATE", true, false, "http://203.0.113.10:9797/appServlet", getActivity(), param);
        L.i("BaseFragment","网络访问发送数据："+param);
    }

    @Override
    protected void onHandleResponsePost(String methodName, String response) {
        super.onHandleResponsePost(methodName, response);
        L.i("BaseFragment","返回数据："+response);
        try {
            // Parsed with org.json rather than fastjson. getString and getJSONObject throw
            // JSONException when a key is missing, and that shows the failure toast.
            org.json.JSONObject jsonObject=new org.json.JSONObject(response);
            // CODE is read before methodName is checked, so any reply without CODE shows the
            // failure toast.
            final String  code=  jsonObject.getString("CODE");
            if(methodName.equals("CHECK_UPDATE")){
                // The update dialog appears only when CODE is "1" and data.APP_UPDATE is exactly
                // "true". Any other CODE or flag value shows the already-latest toast.
                if(code.equals("1")){
                    org.json.JSONObject jo=  jsonObject.getJSONObject("data");
                    if(jo.getString("APP_UPDATE").equals("true")){
                        String msg= jsonObject.getString("MSG");
                        String num=jo.getString("APP_VERSION");
                        final String url=jo.getString("APP_URL");
                        updateDialogShow(msg,num,url);
                    }else{
                        T.showShort(getActivity(),"当前已是最新版本");
                    }
                }else {
                    T.showShort(getActivity(),"当前已是最新版本");
                }
            }
        } catch (JSONException e) {
            T.showShort(getActivity(),"请求失败");
        }

    }

    private void updateDialogShow(String msg,String num,final String url) {
        // For example, APP_VERSION "2.1" with MSG "fixes" gives the fixed prefix, then 2.1, a
        // comma and fixes.
        String content="版本更新至"+num+","+msg;
        // The confirm listener is empty; the download starts from the cancel listener.
        Utils.showDiyDialog(getActivity(), "版本更新",content, "暂不更新","立即更新", false, new Utils.ConfirmDialogListener() {
            @Override
            public void confirmBtnEvent() {
            }
        }, new Utils.CancelDialogListener() {
            @Override
            public void cancleBtnEvent() {
                L.i("BaseFragment","启动服务前传递的 url:" );
                // Without WRITE_EXTERNAL_STORAGE, the tap only requests that permission under code
                // 9989, and this call starts no download.
                int checkPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) { //未授权
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9989);
                } else {    //已授权
                    // The APP_URL taken from the reply is passed to VersionService as the "url"
                    // extra.
                    Intent intent=new Intent(getActivity(), VersionService.class);
                    intent.putExtra("url",url);
                    getActivity().startService(intent);
                }
            }
        },null);
    }

    protected void initView(View view) {
        state= getView(view,R.id.login_state);
        // Only "ONLINE" and "OFFLINE" are handled. Any other value leaves the layout's own text in
        // place and loginState stays false.
        if (UserInfo.getInstance().loginState.equals("ONLINE")) { //在线
            String nickname = UserInfo.getInstance().nickname;
            // An empty or null nickname gives the plain logged-in text; otherwise the nickname is
            // put in front of it.
            if (!TextUtils.isEmpty(nickname)) {
                state.setText(nickname+",已登录");
            }else{
                state.setText("已登录");
            }
            loginState=true;
        } else if (UserInfo.getInstance().loginState.equals("OFFLINE")) {
            state.setText("未登录，点击登录");
            loginState=false;
        }
        ListViewForScrollView listView=getView(view,R.id.lv_personal_center);
        imageView= getView(view,R.id.image_login);
        // The avatar is stored as a base64 string under "photo". When none is stored, the layout's
        // default image stays.
        final String pic= Utils.getString(getActivity(), "photo");
        if(!TextUtils.isEmpty(pic)){
            Bitmap bitmap=Utils.base64ToBitmap(pic);
            imageView.setImageBitmap(bitmap);
        }
        imageView.setOnClickListener(this);

        ArrayList<ImageView> imageArray=new ArrayList<>();
        ImageView zwd= getView(view,R.id.zhengwandian);
        ImageView tj= getView(view,R.id.tingjian);
        imageArray.add(zwd);
        imageArray.add(tj);

        // Uses the same theme test as the list icons: only the exact red resource id picks red,
        // and any other value picks blue.
        if (color==R.color.red_qingdaozhan){
            for (int i=0;i<imageArray.size();i++){
                imageArray.get(i).setImageResource(imageRed[i]);
            }
            pictureAndTextAdapter = new PictureAndTextAdapter(getActivity(), title, imageViewRed);
        }else{
            for (int i=0;i<imageArray.size();i++){
                imageArray.get(i).setImageResource(imageBlue[i]);
            }
            pictureAndTextAdapter = new PictureAndTextAdapter(getActivity(), title, imageViewBlue);
        }
        listView.setAdapter(pictureAndTextAdapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the title array. Account and feedback both need login; without it, each
        // opens login with request code 1. For a logged-in user, the account entry opens account
        // management with request code 2.
        switch (position) {
            case 0:
                if(!loginState){
                    Intent intent=new Intent(getActivity(), LoginAndRegistActivity.class);
                    startActivityForResult(intent,1);
                }else {
                    Intent intent=new Intent(getActivity(), AccountManagerActivity.class);
                    startActivityForResult(intent,2);
                }

                break;
            case 1:
                openActivity(getActivity(), SettingActivity.class);
                break;
            case 2:
                openActivity(getActivity(), TrafficInfoActivity.class);
                break;
            case 3:
                // Sends the update check; the reply is handled in onHandleResponsePost.
                onNetRequest();
                break;
            case 4:
                if(!loginState){
                    startActivityForResult(new Intent(getActivity(), LoginAndRegistActivity.class), 1);
                }else{
                    openActivity(getActivity(), FeedbackActivity.class);
                }
                break;
            case 5:
                Utils.shareDialog(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code first. Code 1 marks a successful login and refreshes the
        // name, avatar and flag. Code 2 resets the header to the logged-out state, but only if
        // UserInfo now reads OFFLINE.
        if(resultCode==1){
            final String nickname= UserInfo.getInstance().nickname;
            if(TextUtils.isEmpty(nickname)){
                state.setText("已登录");
            }else {
                state.setText(nickname+",已登录");
            }
            final String pic= Utils.getString(getActivity(), "photo");
            if(!TextUtils.isEmpty(pic)){
                Bitmap bitmap=Utils.base64ToBitmap(pic);
                imageView.setImageBitmap(bitmap);
            }
            loginState=true;
        }else if(resultCode==2){
            if(UserInfo.getInstance().loginState.equals("OFFLINE")){
                state.setText("未登录，点击登录");
                imageView.setImageResource(R.drawable.icon_person);
                loginState=false;
            }
        }else if(requestCode==2){
            if (Utils.IFREFRESH==1){
                final  String  pic= Utils.getString(getActivity(),"photo");
                if(!TextUtils.isEmpty(pic)){
                    Bitmap  bitmap= Utils.base64ToBitmap(pic);
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the avatar behaves exactly like the account entry at position 0.
            case R.id.image_login:
                if(!loginState){
                    Intent intent=new Intent(getActivity(), LoginAndRegistActivity.class);
                    startActivityForResult(intent,1);
                }else {
                    Intent intent=new Intent(getActivity(), AccountManagerActivity.class);
                    startActivityForResult(intent,2);
                }
                break;
        }
    }

}
