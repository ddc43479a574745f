/*
 * Shows the details of one submission from the user (a reservation, complaint or advisory)
 * together with the station's reply state. onCreate sets up the title bar and layout, then
 * initView collects the text views into tvList, then assignment fills them. assignment reads the
 * "flat" extra to choose the branch and the "data" extra for the record. The ACCEPT status decides
 * between a not-yet-replied look, which hides the reply block, and a replied look. The replied
 * look is coloured red or blue depending on Utils.STATIONSTATE.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.domain.AdvisoryEntityData;
import com.cyvonia.app.qingdaonorthstation.domain.ComplaintEntityData;
import com.cyvonia.app.qingdaonorthstation.domain.ReservationEntityData;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

public class MessageDetailsActivity extends BaseActivity {

    private ReservationEntityData reservationEntityData;
    private AdvisoryEntityData advisoryEntityData;
    private ComplaintEntityData complaintEntityData;
    /**
     * Index order is fixed by initView and relied on by assignment: 0 title, 1 time and user, 2
     * source, 3 content, 4 station label, 5 reply time, 6 reply station, 7 reply content.
     */
    private ArrayList<TextView> tvList;
    private ImageView imageView;
    private LinearLayout reply_content;
    /**
     * Holds the int returned by ActionBar.showTitle for this screen.
     */
    private int color;

    @Override
    protected void onNetRequest() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar shareIntance = ActionBar.getShareIntance(this);
        // The layout is inflated into a local view first because the same view is passed to
        // showTitle after it becomes the content view.
        View view = getLayoutInflater().inflate(R.layout.activity_message_details, null);
        setContentView(view);
        color = shareIntance.showTitle(view,"查看详情");
        // initView runs only after the content view and title are in place, so the lookups by id
        // target the inflated layout.
        initView();
    }

    private void initView() {
        // Each add appends in sequence, so inserting or reordering a line here shifts every index
        // used in assignment.
        tvList = new ArrayList<>();
        tvList.add(getView(R.id.md_title));  //标题
        tvList.add(getView(R.id.md_commit_time_name));  //时间和用户
        tvList.add(getView(R.id.md_commit_style));  //来源
        tvList.add(getView(R.id.md_commit_content));  //内容
        tvList.add(getView(R.id.md_official));  //车站
        tvList.add(getView(R.id.md_reply_time));  //回复时间
        tvList.add(getView(R.id.md_reply_official));  //车站
        tvList.add(getView(R.id.md_reply_content));  //回复内容
        reply_content = getView(R.id.msg_reply_content);  //回复内容
        imageView = getView(R.id.md_image); //图片
        // Filling happens immediately, so the screen's content is decided once, from the launching
        // Intent.
        assignment();
    }

    private void assignment() {
        Intent intent = getIntent();
        if (intent == null){
            return;
        }
        // Only "reservation", "complain" and "advisory" are handled. A missing or different value
        // leaves every view with its layout defaults.
        String flat = intent.getStringExtra("flat");
        if (flat != null && flat.equals("reservation")){
            // The "data" extra must hold a ReservationEntityData for this flag. The cast and the
            // ACCEPT read below expect a matching, non-null record.
            reservationEntityData = (ReservationEntityData) intent.getSerializableExtra("data");
            String accept = reservationEntityData.ACCEPT;
            String approintdate;
            // Null fields become empty strings so that concatenation never prints the word null.
            // For example, a null APPOINTDATE with username "abc" shows " | abc" rather than "null
            // | abc".
            if (reservationEntityData.APPOINTDATE == null){
                approintdate = "";
            }else {
                approintdate = reservationEntityData.APPOINTDATE;
            }
            String passenger;
            if (reservationEntityData.PASSENGERINFO == null){
                passenger = "";
            }else {
                passenger = reservationEntityData.PASSENGERINFO;
            }
            String sendmsg;
            if (reservationEntityData.SENDMSG == null){
                sendmsg = "";
            }else {
                sendmsg = reservationEntityData.SENDMSG;
            }
            // Reservations have no title of their own, so a fixed heading is used and the
            // passenger info fills the content slot.
            tvList.get(0).setText("我的预约");
            tvList.get(1).setText(approintdate+" | "+ UserInfo.getInstance().username);
            tvList.get(3).setText(passenger);
            // "未受理" marks an unhandled request. It gets the white icon and a white "尚未回复" label,
            // and the whole reply block is hidden. Any ACCEPT value other than the three checked
            // here leaves slots 2 and 4 to 7 untouched.
            if (accept != null && accept.equals("未受理")) {
                // The STATIONSTATE "QDZ" selects the 青岛站 label. Every other value, including an
                // empty string, falls to 青岛北站.
                if(Utils.STATIONSTATE.equals("QDZ")){
                    tvList.get(2).setText("青岛站 | 预约");
                }else {
                    tvList.get(2).setText("青岛北站 | 预约");
                }
                imageView.setImageResource(R.drawable.official_white);
                tvList.get(4).setText("尚未回复");
                tvList.get(4).setTextColor(getResources().getColor(R.color.white));
                reply_content.setVisibility(View.GONE);
            } else if (accept != null && (accept.equals("拒绝受理")||accept.equals("已受理"))){
                if(Utils.STATIONSTATE.equals("QDZ")){
                    tvList.get(2).setText("青岛站 | 预约");
                    imageView.setImageResource(R.drawable.official_red);
                    tvList.get(4).setTextColor(getResources().getColor(R.color.red_qingdaozhan));
                    // Unlike the other fields, REPLYTIME is passed straight to the view without
                    // being replaced by an empty string.
                    tvList.get(5).setText(reservationEntityData.REPLYTIME);
                    tvList.get(5).setTextColor(getResources().getColor(R.color.half_red_qingdaozhan));
                    tvList.get(6).setText("青岛站");
                    tvList.get(6).setTextColor(getResources().getColor(R.color.half_red_qingdaozhan));
                }else {
                    tvList.get(2).setText("青岛北站 | 预约");
                    imageView.setImageResource(R.drawable.official_blue);
                    tvList.get(4).setTextColor(getResources().getColor(R.color.blue_navigation));
                    tvList.get(5).setText(reservationEntityData.REPLYTIME);
                    tvList.get(5).setTextColor(getResources().getColor(R.color.half_blue_navigation));
                    tvList.get(6).setText("青岛北站");
                    tvList.get(6).setTextColor(getResources().getColor(R.color.half_blue_navigation));
                }
                // The station's reply text comes from SENDMSG and is set in both station styles.
                tvList.get(7).setText(sendmsg);
            }
        }else if (flat != null && flat.equals("complain")){
            // The complaint branch mirrors the reservation one. Its differences are that the title
            // and content come from TITLE and CONTENT, the time comes from SUBMITTIME, and the
            // source label ends in 投诉.
            complaintEntityData = (ComplaintEntityData) intent.getSerializableExtra("data");
            String accept = complaintEntityData.ACCEPT;
            String resultTitle;
            if (complaintEntityData.TITLE == null){
                resultTitle = "";
            }else {
                resultTitle = complaintEntityData.TITLE;
            }
            String resultContent;
            if (complaintEntityData.CONTENT == null){
                resultContent = "";
            }else {
                resultContent = complaintEntityData.CONTENT;
            }
            String replaytime;
            // This entity spells the reply time field REPLAYTIME. It is null-guarded here, unlike
            // the reservation's REPLYTIME.
            if (complaintEntityData.REPLAYTIME == null){
                replaytime = "";
            }else {
                replaytime = complaintEntityData.REPLAYTIME;
            }
            String sendmsg;
            if (complaintEntityData.SENDMSG == null){
                sendmsg = "";
            }else {
                sendmsg = complaintEntityData.SENDMSG;
            }

            tvList.get(0).setText(resultTitle);
            // SUBMITTIME is concatenated as it is, without the empty-string substitution applied
            // to the other fields.
            tvList.get(1).setText(complaintEntityData.SUBMITTIME+" | "+ UserInfo.getInstance().username);
            tvList.get(3).setText(resultContent);
            // The same three ACCEPT values drive the layout as in the reservation branch. The
            // white style hides the reply block, and the replied style shows it.
            if (accept != null && accept.equals("未受理")){
                if(Utils.STATIONSTATE.equals("QDZ")){
                    tvList.get(2).setText("青岛站 | 投诉");
                }else {
                    tvList.get(2).setText("青岛北站 | 投诉");
                }
                imageView.setImageResource(R.drawable.official_white);
                tvList.get(4).setText("尚未回复");
                tvList.get(4).setTextColor(getResources().getColor(R.color.white));
                reply_content.setVisibility(View.GONE);
            } else if (accept != null && (accept.equals("拒绝受理")||accept.equals("已受理"))){
                // Under "QDZ" the replied view uses the red icon and the red colour resources.
                // Otherwise it uses the blue ones, and slot 6 names the matching station.
                if(Utils.STATIONSTATE.equals("QDZ")){
                    tvList.get(2).setText("青岛站 | 投诉");
                    imageView.setImageResource(R.drawable.official_red);
                    tvList.get(4).setTextColor(getResources().getColor(R.color.red_qingdaozhan));
                    tvList.get(5).setText(replaytime);
                    tvList.get(5).setTextColor(getResources().getColor(R.color.half_red_qingdaozhan));
                    tvList.get(6).setText("青岛站");
                    tvList.get(6).setTextColor(getResources().getColor(R.color.half_red_qingdaozhan));
                }else {
                    tvList.get(2).setText("青岛北站 | 投诉");
                    imageView.setImageResource(R.drawable.official_blue);
                    tvList.get(4).setTextColor(getResources().getColor(R.color.blue_navigation));
                    tvList.get(5).setText(replaytime);
                    tvList.get(5).setTextColor(getResources().getColor(R.color.half_blue_navigation));
                    tvList.get(6).setText("青岛北站");
                    tvList.get(6).setTextColor(getResources().getColor(R.color.half_blue_navigation));
                }
                tvList.get(7).setText(sendmsg);
            }
        }else if (flat != null && flat.equals("advisory")){
            // The advisory branch follows the same steps with an AdvisoryEntityData record, and
            // its source label ends in 咨询.
            advisoryEntityData = (AdvisoryEntityData) intent.getSerializableExtra("data");
            String accept = advisoryEntityData.ACCEPT;
            String resultTitle;
            if (advisoryEntityData.TITLE == null){
                resultTitle = "";
            }else {
                resultTitle = advisoryEntityData.TITLE;
            }
            String resultContent;
            if (advisoryEntityData.CONTENT == null){
                resultContent = "";
            }else {
                resultContent = advisoryEntityData.CONTENT;
            }
            String replaytime;
            if (advisoryEntityData.REPLAYTIME == null){
                replaytime = "";
            }else {
                replaytime = advisoryEntityData.REPLAYTIME;
            }
            String sendmsg;
            if (advisoryEntityData.SENDMSG == null){
                sendmsg = "";
            }else {
                sendmsg = advisoryEntityData.SENDMSG;
            }

            tvList.get(0).setText(resultTitle);
            // The submit time and the current username share slot 1, separated by " | ".
            tvList.get(1).setText(advisoryEntityData.SUBMITTIME+" | "+ UserInfo.getInstance().username);
            tvList.get(3).setText(resultContent);
            // As in the other branches, only "未受理", "拒绝受理" and "已受理" change the reply area. Slot 2
            // is filled only inside these branches.
            if (accept != null && accept.equals("未受理")){
                if(Utils.STATIONSTATE.equals("QDZ")){
                    tvList.get(2).setText("青岛站 | 咨询");
                }else {
                    tvList.get(2).setText("青岛北站 | 咨询");
                }
                imageView.setImageResource(R.drawable.official_white);
                tvList.get(4).setText("尚未回复");
                tvList.get(4).setTextColor(getResources().getColor(R.color.white));
                reply_content.setVisibility(View.GONE);
            } else if (accept != null && (accept.equals("拒绝受理")||accept.equals("已受理"))){
                // The red styling applies for "QDZ", and the blue styling applies for every other
                // station state.
                if(Utils.STATIONSTATE.equals("QDZ")){
                    tvList.get(2).setText("青岛站 | 咨询");
                    imageView.setImageResource(R.drawable.official_red);
                    tvList.get(4).setTextColor(getResources().getColor(R.color.red_qingdaozhan));
                    tvList.get(5).setText(replaytime);
                    tvList.get(5).setTextColor(getResources().getColor(R.color.half_red_qingdaozhan));
                    tvList.get(6).setText("青岛站");
                    tvList.get(6).setTextColor(getResources().getColor(R.color.half_red_qingdaozhan));
                }else {
                    tvList.get(2).setText("青岛北站 | 咨询");
                    imageView.setImageResource(R.drawable.official_blue);
                    tvList.get(4).setTextColor(getResources().getColor(R.color.blue_navigation));
                    tvList.get(5).setText(replaytime);
                    tvList.get(5).setTextColor(getResources().getColor(R.color.half_blue_navigation));
                    tvList.get(6).setText("青岛北站");
                    tvList.get(6).setTextColor(getResources().getColor(R.color.half_blue_navigation));
                }
                // Slot 7 is set only in the replied case, because in the unreplied case its
                // container is hidden.
                tvList.get(7).setText(sendmsg);
            }
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and openOrCloseActivity is called afterwards.
        super.onBackPressed();
        openOrCloseActivity();
    }
}
