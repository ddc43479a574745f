/*
 * Loads the lost-item reports filed under the current user's phone number for the station code in
 * Utils.STATIONSTATE and shows them in a grid, with a "no data" panel when there are none.
 * onNetRequest posts a JSON query, and onHandleResponsePost routes the reply by the request name
 * it was sent with. On success the list fills the shared datas field, which the adapter and all
 * click listeners read. A background Fly thread then drives a prompt banner through mHandler:
 * slide in, slide out, hide. A long press reveals delete and edit buttons on a row; a delete
 * request removes that row locally once the server accepts it.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.domain.FindGoodsEntity;
import com.cyvonia.app.qingdaonorthstation.domain.FindGoodsEntityData;
import com.cyvonia.app.qingdaonorthstation.ui.FindGoodsDetailActivity;
import com.cyvonia.app.qingdaonorthstation.ui.GoodsFindDetilsActivity;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;
import com.cyvonia.app.qingdaonorthstation.view.MyGridView;

import java.util.ArrayList;

public class GoodsFindFragment extends BaseFragment {

    /**
     * Rows from the last successful query; the adapter, the click listeners and the delete handler
     * all index into this one list by grid position.
     */
    private ArrayList<FindGoodsEntityData> datas;

    private View view;

    private RelativeLayout nodata;

    /**
     * The Fly thread currently running the prompt-banner sequence, or null; it is kept so a newer
     * load or destroying the view can interrupt it.
     */
    private Thread thread;

    /**
     * Grid position of the row whose delete request is in flight, so the delete response knows
     * which entry of datas to remove.
     */
    private int deletePosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be assigned before initView runs, because every lookup there searches this
        // layout.
        view = inflater.inflate(R.layout.fragment_get_goods, container, false);
        initView();
        return view;
    }

    private MyGridView gvHome;

    private LinearLayout linearLayout;

    protected void initView() {


        linearLayout = getView(view, R.id.prompt_message);

        gvHome = getView(view, R.id.gv_home);
        nodata = getView(view, R.id.nodata);
        gvHome.setOnItemClickListener(new ItemClick());
        gvHome.setOnItemLongClickListener(new LongClick());

        // The query is sent only after the grid and its listeners exist, since the response
        // handler writes into them.
        onNetRequest();
    }

    /**
     * 挤压动画
     */
    private static final int FLYINTO = 1;
    /**
     * 弹出动画
     */
    private static final int FLYOUT = 2;

    /**
     * Final state of the banner sequence: the prompt is removed from layout after it has slid out.
     */
    private static final int HIDE = 3;

    /**
     * Runs on the main thread, so Fly's background thread changes the banner only by posting these
     * message codes here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case FLYINTO:
                        linearLayout.setVisibility(View.VISIBLE);
                        AnimationFlyInto(linearLayout);// 收缩动画
                        break;
                    case FLYOUT:
                        AnimationFlyOut(linearLayout);// 移出
                        break;
                    case HIDE:
                        linearLayout.setVisibility(View.GONE);// 隐藏
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }

        ;
    };

    /**
     * Banner timeline measured from start: FLYINTO arrives at about 500 ms, FLYOUT at about 3000
     * ms and HIDE at about 3300 ms, so the prompt is fully shown for roughly 2.5 s.
     */
    class Fly implements Runnable {

        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = FLYINTO;
            mHandler.sendMessageDelayed(msg, 500);
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the sequence early, so a replaced or destroyed thread sends no
                // further FLYOUT or HIDE. A FLYINTO already queued is still delivered.
                return;
            }
            Message msg1 = Message.obtain();
            msg1.what = FLYOUT;
            mHandler.sendMessage(msg1);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            Message msg2 = Message.obtain();
            msg2.what = HIDE;
            mHandler.sendMessage(msg2);
        }

    }

    @Override
    protected void onNetRequest() {
        // Query body carries TYPE, the station code and the user's phone number. The first
        // argument to executeRequestPost is the name that onHandleResponsePost later receives to
        // tell this reply apart from a delete reply.
        jsonObject = new JSONObject();
        jsonObject.put("TYPE", "RESERV_LOSTITEMSBYUSER");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
        String param = jsonObject.toJSONString();
        executeRequestPost("RESERV_LOSTITEMSBYUSER", true, false, "http://203.0.113.10:9797/appServlet", getActivity(), param);
        Log.e("BaseFragment", "查询：http://203.0.113.10:9797/appServlet?PARAMJSON=" + param);
    }

    protected void onNetRequestDelete(String id) {
        // Delete body identifies the record by its RECID plus the station code; deletePosition
        // must already be set before this is called.
        jsonObject = new JSONObject();
        jsonObject.put("TYPE", "RESERV_LOSTITEMSBYUSER_DELETE");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("RECID", id);
        String param = jsonObject.toJSONString();
        executeRequestPost("RESERV_LOSTITEMSBYUSER_DELETE", true, false, "http://203.0.113.10:9797/appServlet", getActivity(), param);
        Log.e("BaseFragment", "删除：http://203.0.113.10:9797/appServlet?PARAMJSON=" + param);
    }


    @Override
    protected void onHandleResponsePost(String methodName, String response) {
        super.onHandleResponsePost(methodName, response);
        try {
            if (methodName.equals("RESERV_LOSTITEMSBYUSER")) {
                FindGoodsEntity entity = JSON.parseObject(response, FindGoodsEntity.class);
                if (entity != null && !entity.equals("")) {
                    if (entity.CODE.equals("1")) {
                        datas = entity.data;
                        if (datas.size() > 0) {
                            refreshAdapter();
                            // Each successful load restarts the banner: any earlier Fly thread is
                            // interrupted so its pending steps do not overlap the new run.
                            if (thread == null) {
                                thread = new Thread(new Fly());
                                thread.start();
                            } else {
                                thread.interrupt();
                                thread = null;
                                thread = new Thread(new Fly());
                                thread.start();
                            }
                        } else {
                            showNODATA();
                        }
                    } else {
                        showNODATA();
                    }
                } else {
                    showNODATA();
                }
            } else if (methodName.equals("RESERV_LOSTITEMSBYUSER_DELETE")) {
                // The delete reply is read with org.json rather than fastjson. getString throws if
                // CODE or MSG is absent, which lands in the catch below.
                org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                String code = jsonObject.getString("CODE");
                String msg = jsonObject.getString("MSG");
                if (code.equals(this.getResources().getString(R.string.One))) {
                    T.showShort(getActivity(), msg);
                    // Removes the row chosen by the last delete tap and redraws. The server's
                    // message is toasted either way.
                    datas.remove(deletePosition);
                    refreshAdapter();

                } else {
                    T.showShort(getActivity(), msg);
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure, for either request type, is logged and reported with
            // the no_data string.
            L.i("BaseFragment", "错误信息:" + e);
            T.showShort(getActivity(), this.getResources().getString(R.string.no_data));
        }
        L.i("BaseFragment", response);
    }


    /**
     * Hides the grid and shows the empty-state layout; nothing here makes the grid visible again.
     */
    private void showNODATA() {
        gvHome.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
        return;
    }

    private HomepageAdapter adapter;

    /**
     * First call creates and attaches the adapter. Later calls notify it and re-attach it, which
     * makes the grid rebuild from the current datas.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new HomepageAdapter();
            gvHome.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            gvHome.setAdapter(adapter);
        }
    }

    /**
     * Reads the fragment's datas field directly, so replacing that list is picked up on the next
     * refresh.
     */
    class HomepageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = View.inflate(getActivity(), R.layout.item_search_goods, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.lose_time);
            viewHolder.place = (TextView) convertView.findViewById(R.id.lose_place);
            viewHolder.style = (TextView) convertView.findViewById(R.id.lose_style);
            viewHolder.station = (TextView) convertView.findViewById(R.id.lose_station);

            FindGoodsEntityData data = (FindGoodsEntityData) getItem(position);
            // The server may send the literal text "null" for missing fields, which is shown as an
            // empty string; an actual null field would throw here.
            viewHolder.time.setText(data.LOSTDATE.equals("null") ? "" : data.LOSTDATE);
            viewHolder.place.setText(data.LOSTPLACE.equals("null") ? "" : data.LOSTPLACE);
            viewHolder.style.setText(data.DESCRIPTION.equals("null") ? "" : data.DESCRIPTION);

            //设置状态的显示（青岛站和青岛北站）
            if (Utils.STATIONSTATE.equals("QDZ")) {
                viewHolder.station.setText("青岛站");
            } else {
                viewHolder.station.setText("青岛北站");
            }

            return convertView;
        }

        class ViewHolder {
            TextView time;
            TextView place;
            TextView style;
            TextView station;
        }
    }

    class ItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The size check guards against taps arriving after onDestroyView cleared the list.
            if (datas != null && datas.size() > 0) {
                ArrayList<String> list = new ArrayList<>();
                // Detail values are packed in a fixed order: place, train, carriage, phone number.
                list.add(datas.get(position).LOSTPLACE);
                list.add(datas.get(position).TRAIN);
                list.add(datas.get(position).CARRIAGE);
                list.add(datas.get(position).PHONENUMER);
                Intent intent = new Intent(getActivity(), GoodsFindDetilsActivity.class);
                intent.putExtra("list", list);
                intent.putExtra("name", datas.get(position).USERNAME);
                intent.putExtra("content", datas.get(position).DESCRIPTION);
                startActivity(intent);
            }

        }
    }

    /**
     * Swaps the pressed row from its info layout to its edit layout and binds both buttons to that
     * row's position. The icon colour set depends on whether Utils.STATIONSTATE is "QDZ".
     */
    class LongClick implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            LinearLayout ll_style = getView(view, R.id.ll_style);
            LinearLayout ll_modify = getView(view, R.id.ll_modify);
            ll_style.setVisibility(View.GONE);
            ll_modify.setVisibility(View.VISIBLE);


            ImageView delete = getView(view, R.id.item_delete);
            ImageView modify = getView(view, R.id.item_modify);
            delete.setOnClickListener(new MyClick(position));
            modify.setOnClickListener(new MyClick(position));
            //设置状态的显示（青岛站和青岛北站）
            if (Utils.STATIONSTATE.equals("QDZ")) {
                delete.setImageResource(R.drawable.delete_red);
                modify.setImageResource(R.drawable.modify_red);
            } else {
                delete.setImageResource(R.drawable.delete_blue);
                modify.setImageResource(R.drawable.modify_blue);
            }

            // Returning true consumes the long press, so ItemClick does not also open the detail
            // screen.
            return true;
        }
    }

    /**
     * Keeps the row position captured when the buttons were revealed; it indexes datas as it
     * stands at tap time.
     */
    class MyClick implements View.OnClickListener {
        private int index;

        MyClick(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_delete:
                    // Recorded before the request so the asynchronous delete response can remove
                    // the same row.
                    deletePosition = index;
                    String id = datas.get(index).RECID;
                    onNetRequestDelete(id);
                    break;
                case R.id.item_modify:
                    Intent intent = new Intent(getActivity(), FindGoodsDetailActivity.class);
                    // Edit mode is signalled by the "flat" extra together with the whole row
                    // object.
                    intent.putExtra("flat", "modift");
                    intent.putExtra("data", datas.get(index));
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Clearing datas and dropping the adapter make the next onCreateView start from an empty
     * state. Interrupting the thread stops further banner messages from targeting a destroyed
     * layout.
     */
    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter = null;
        }
        if (datas != null) {
            datas.clear();
        }

        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        super.onDestroyView();
    }

}
