/*
 * Shows one ticket sales point passed in by the list screen. initView reads a serialized
 * ConsignmentEntityData from the "data" extra and writes its fields into five text views. It tints
 * four icons red or blue depending on the current station code. A tap on the map row hands the
 * point's name and address to ConsignmentMAP, so it relies on the data that initView loaded.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.domain.ConsignmentEntityData;
import com.cyvonia.app.qingdaonorthstation.map.ConsignmentMAP;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import java.util.ArrayList;

/**
 * 代售点详情
 */
public class ConsignmentDetailActivity extends BaseActivity {

    /**
     * Text views in a fixed order: title, hours, region, phone, address; initView writes to them
     * by index.
     */
    private ArrayList<TextView> list;
    private ArrayList<ImageView> ivList;
    private ConsignmentEntityData data;

    /**
     * The red and blue icon sets line up one-to-one with the four image views in ivList, so each
     * array must keep exactly four entries in the same order.
     */
    private int imageView_red[] = { R.drawable.departure_time_red_icon, R.drawable.area_red,
            R.drawable.phone_red, R.drawable.fwfc_red};

    private int imageView_blue[] = { R.drawable.departure_time_icon, R.drawable.area_blue,
            R.drawable.phone_blue, R.drawable.fwfc_blue};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(
                R.layout.activity_consignmentinfo, null);
        setContentView(view);
        ActionBar.getShareIntance(this).showTitle(view, "代售点详情");
        initView();
    }

    /**
     * The lists are filled before the intent is read because the indexed writes below assume all
     * five text views and four image views are already in place.
     */
    private void initView() {
        list = new ArrayList<TextView>();
        list.add(getView(R.id.consignment_title));
        list.add(getView(R.id.consignment_time));
        list.add(getView(R.id.consignment_area));
        list.add(getView(R.id.consignment_phone));
        list.add(getView(R.id.consignment_add));

        ivList = new ArrayList<ImageView>();
        ivList.add(getView(R.id.image_one));
        ivList.add(getView(R.id.image_two));
        ivList.add(getView(R.id.image_three));
        ivList.add(getView(R.id.image_four));

        // The data object is kept in a field because onClick reads its STDNAME and ADDRESS again
        // when opening the map.
        Intent intent = getIntent();
        if (intent != null) {
            data = (ConsignmentEntityData) intent.getSerializableExtra("data");
            //设置标题
            list.get(0).setText(data.STDNAME);
            //营业时间
            list.get(1).setText("营业时间："+data.OPENTIME);
            //区域
            list.get(2).setText("所在区域："+data.REGION);
            //电话
            list.get(3).setText("联系电话："+data.PHONE);
            //地址
            list.get(4).setText(Html.fromHtml("<a href>" +data.ADDRESS+ "</a>"));
            // The red icons are used only when the station code equals "QDZ". Any other value,
            // including an unexpected one, falls through to the blue set.
            if (Utils.STATIONSTATE.equals("QDZ")) {
                for (int i = 0; i < 4; i++) {
                    ivList.get(i).setImageResource(imageView_red[i]);
                }
            }else
            {
                for (int i = 0; i < 4; i++) {
                    ivList.get(i).setImageResource(imageView_blue[i]);
                }
            }

        }
        // The whole map row is the click target, and its clicks are routed to onClick through the
        // activity listener.
        RelativeLayout showMap = getView(R.id.consignment_show_map);
        showMap.setOnClickListener(this);
    }

    /**
     * Only the map row is handled here. The "flat" value "consignment_name" tells ConsignmentMAP
     * which kind of caller opened it, and name and address say what to show.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consignment_show_map: {
                Intent intent = new Intent(this, ConsignmentMAP.class);
                intent.putExtra("flat","consignment_name");
                intent.putExtra("name",data.STDNAME);
                intent.putExtra("address",data.ADDRESS);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openOrCloseActivity();
    }

    @Override
    protected void onNetRequest() {

    }
}
