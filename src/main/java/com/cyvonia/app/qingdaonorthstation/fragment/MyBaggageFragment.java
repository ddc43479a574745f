/*
 * Shows a fixed personal menu of four entries, with icons that follow the saved theme colour, and
 * routes taps on it. initView reads the colour from the "info" preferences, picks the red or the
 * blue icon array, and passes titles and icons to PictureAndTextAdapter. Only the first entry
 * leads to another screen: logged-in users see a notice dialog before the tickets screen, and
 * everyone else goes to login. No network request is made.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.PictureAndTextAdapter;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.ui.LoginAndRegistActivity;
import com.cyvonia.app.qingdaonorthstation.ui.MyTicketsActivity;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

public class MyBaggageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View view;

    private PictureAndTextAdapter pictureAndTextAdapter;

    /**
     * Runs in parallel with both icon arrays: title[i] is shown with imageViewRed[i] or
     * imageViewBlue[i]. All three must keep four entries in the same order.
     */
    private String[] title = { "我的车票", "我的订单", "我的留言", "我的订餐" };

    private int[] imageViewRed = {
            R.drawable.my_ticket_red_icon,
            R.drawable.my_order_red_icon,
            R.drawable.my_message_red_icon,
            R.drawable.my_reservation_red_icon
    };

    private int[] imageViewBlue = {
            R.drawable.my_ticket_bllue_icon,
            R.drawable.my_order_blue_icon,
            R.drawable.my_message_blue_icon,
            R.drawable.my_reservation_blue_icon};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.listview_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void onNetRequest() {

    }

    protected void initView(View view) {
        ListView listview = getView(view, R.id.id_listview);

        // The stored value is compared with a colour resource id, so the preference holds a
        // resource id. A value of -1 means nothing was saved.
        int savedColor = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE).getInt("color", -1);

        final int color;
        if (savedColor == -1) {
            color = R.color.red_qingdaozhan;
        } else {
            color = savedColor;
        }
        // Any saved colour other than the red resource, such as a blue one, selects the blue
        // icons.
        if (color == R.color.red_qingdaozhan) {
            pictureAndTextAdapter = new PictureAndTextAdapter(getActivity(), title, imageViewRed);
        } else {
            pictureAndTextAdapter = new PictureAndTextAdapter(getActivity(), title, imageViewBlue);
        }
        listview.setAdapter(pictureAndTextAdapter);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match the title array indices 0 to 3.
        switch (position) {
            case 0://我的车票
                // Login state is read from the UserInfo singleton's loginState string at tap time.
                // Only the exact value "ONLINE" counts as logged in.
                if (UserInfo.getInstance().loginState.equals("ONLINE")) {  //已登录
                    showLatePrompt();
                } else {    //未登录
                    openActivity(getActivity(), LoginAndRegistActivity.class);
                }
                break;
            case 1://我的订单
                // Positions 1 to 3 each show the same short toast and open nothing.
                T.showShort(getActivity(), "服务暂未开通");
                break;
            case 2://我的留言
                T.showShort(getActivity(), "服务暂未开通");
                break;
            case 3://我的订餐
                T.showShort(getActivity(), "服务暂未开通");
                break;
        }
    }

    private void showLatePrompt() {
        // The tickets screen opens only from the confirm listener, so the notice has to be
        // acknowledged first. No cancel listener is passed.
        Utils.showDiyDialog(getActivity(), "温馨提示", "本功能及查询结果仅作为参考，准确信息以车站公告为准。", "知道了", "", true, new Utils.ConfirmDialogListener() {
            @Override
            public void confirmBtnEvent() {
                openActivity(getActivity(), MyTicketsActivity.class);
            }
        }, null, null);
    }
}
