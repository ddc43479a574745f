/*
 * Builds a station home screen with three parts: a carousel of up to four notice images that
 * advances every five seconds, a two-page grid of twelve service shortcuts, and a news list loaded
 * from the server. onCreateView inflates the layout, and initView wires the click handlers and
 * sends the news and carousel requests. initPagerGridView then builds the grid pages. Replies
 * reach onHandleResponsePost, which picks a branch by the request tag: news fills the list
 * adapter, while carousel data builds images and dots, installs the endless adapter and starts the
 * timer. Both pagers start near item 5000000 and fold positions back with modulo, so swiping works
 * in both directions.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.adapter.GridViewAdapter;
import com.cyvonia.app.qingdaonorthstation.adapter.MainHomeNewsAdapter;
import com.cyvonia.app.qingdaonorthstation.adapter.MyViewPagerAdapter;
import com.cyvonia.app.qingdaonorthstation.bean.HeaderViewBean;
import com.cyvonia.app.qingdaonorthstation.bean.NewsBean;
import com.cyvonia.app.qingdaonorthstation.domain.CarouseEntityData;
import com.cyvonia.app.qingdaonorthstation.domain.CarouselfigureEntity;
import com.cyvonia.app.qingdaonorthstation.domain.CarouselfigureEntityData;
import com.cyvonia.app.qingdaonorthstation.domain.NewsEntity;
import com.cyvonia.app.qingdaonorthstation.domain.NewsEntityData;
import com.cyvonia.app.qingdaonorthstation.ui.ComplaintsActivity;
import com.cyvonia.app.qingdaonorthstation.ui.FreightActivity;
import com.cyvonia.app.qingdaonorthstation.ui.KaixingInfoActivity;
import com.cyvonia.app.qingdaonorthstation.ui.LoginAndRegistActivity;
import com.cyvonia.app.qingdaonorthstation.ui.LostAndFoundActivity;
import com.cyvonia.app.qingdaonorthstation.ui.LuggageTransportationActivity;
import com.cyvonia.app.qingdaonorthstation.ui.LunBoTuDetailsActivity;
import com.cyvonia.app.qingdaonorthstation.ui.MessageCenterActivity;
import com.cyvonia.app.qingdaonorthstation.ui.NewsActivity;
import com.cyvonia.app.qingdaonorthstation.ui.ReservationActivity;
import com.cyvonia.app.qingdaonorthstation.ui.StationBusinessActivity;
import com.cyvonia.app.qingdaonorthstation.ui.StationNavigationActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SunshineHomeActivity;
import com.cyvonia.app.qingdaonorthstation.ui.TicketsOnSaleActivity;
import com.cyvonia.app.qingdaonorthstation.ui.TrainTimeActivity;
import com.cyvonia.app.qingdaonorthstation.ui.WarmPromptActivity;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;
import com.cyvonia.app.qingdaonorthstation.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 青岛站 首页
 */
public class QingdaoStationFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AdapterView
        .OnItemClickListener,View.OnClickListener {

    /**
     * Carousel pager; its page changes go to this class's onPageSelected, which keeps the title
     * and dots in step.
     */
    private ViewPager viewPager;

    /**
     * Stays null until a carousel reply arrives; onDestroyView cancels it and clears it.
     */
    private Timer timer;
    private TextView tv_desc;
    private LinearLayout ll_point_container;

    /**
     * Index of the carousel dot that is currently enabled, kept between 0 and imageViewList.size()
     * - 1 so onPageSelected can turn it off before enabling the new one.
     */
    private int previousSelectedPosition = 0;

    private ImageView imageView;

    /**
     * Root view kept so the response handler, which runs later, can pass it to initData and
     * initAdapter.
     */
    private View view;

    // 必须要申明的权限

    private static final int REQUEST_CALL_PHONE = 1;

    /**
     * Passed to requestPermissions together with REQUEST_CALL_PHONE when a call attempt throws.
     */
    private static String[] PERMISSIONS_CALL_PHONE = {
            Manifest.permission.CALL_PHONE

    };

    /**
     * Up to four items copied from the carousel reply; index i here matches image i in
     * imageViewList and dot i in ll_point_container.
     */
    private ArrayList<CarouseEntityData> carouseEntityData = new
            ArrayList<>();

    /**
     * Full carousel list from the last successful reply, before it is trimmed to four.
     */
    private ArrayList<CarouselfigureEntityData> list = new ArrayList<>();

    private ImageView image_yangguang_jiayuan;
    /**
     * News items from the last successful news reply; null until then. The list adapter is built
     * on it and item clicks index into it.
     */
    ArrayList<NewsEntityData> entity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_qingdao_station, container, false);
        // initView finds the views and sends both network requests; the grid pager set up next
        // does not wait for any reply.
        initView(view);

        // 初始化宫格分页
        initPagerGridView(view);
        return view;
    }

    /**
     * One ImageView per carousel item. Its size is the modulus used by onPageSelected and
     * MyAdapter.instantiateItem.
     */
    private ArrayList<ImageView> imageViewList;
    /**
     * 开始图片轮播
     */
    private void startPageRunning() {
        // The first tick comes after 5000 ms and then one every 5000 ms. Each tick moves one page
        // forward; starting at 5000000 with a count of Integer.MAX_VALUE leaves plenty of room
        // ahead.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, and views may only be changed on the
                // main thread, so the page change is posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                });
            }
        }, 5000L, 5000L);
    }

    /**
     * Holds the two indicator dots for the grid pager, added by initData1.
     */
    private LinearLayout viewPager_gridView_container;

    private ViewPager mViewPagerGrid;
    /**
     * One GridView per page, handed to MyViewPagerAdapter.
     */
    private List<View> mViewPagerGridList;

    private void initPagerGridView(View v) {
        viewPager_gridView_container = (LinearLayout) v.findViewById(R.id.viewPager_gridView_container);
        mViewPagerGrid = (ViewPager) v.findViewById(R.id.vp);
        mViewPagerGrid.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Folds the page index onto dot 0 or 1. Two matches both the two dots from
                // initData1 and the two pages from twelve items at eight per page. Java's % keeps
                // the sign of the left operand, so a result such as -3 % 2 = -1 is shifted to 1.
                int selectPosition = position % 2;
                if (selectPosition < 0) {
                    selectPosition = selectPosition + 2;
                }
                viewPager_gridView_container.getChildAt(previousSelectedPosition1).setEnabled(false);
                viewPager_gridView_container.getChildAt(selectPosition).setEnabled(true);
                previousSelectedPosition1 = selectPosition;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        initDatas();
        //实例化ViewPager的界面 就是效果图中ViewPager中的一页
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int mPagerSize = 8;
        // Rounds up so a partial last page still gets a page: 12 items / 8 per page = 1.5, which
        // gives 2 pages.
        int pageCount = (int) Math.ceil(mDatas.size() * 1.0 / mPagerSize);

        //实例化ViewPager的数据源
        mViewPagerGridList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            GridView gv = (GridView) inflater.inflate(R.layout.item_viewpager, mViewPagerGrid, false);
            // Each page gets the whole item list plus its own page index i.
            gv.setAdapter(new GridViewAdapter(getActivity(), mDatas, i));
            mViewPagerGridList.add(gv);
            // Clicks on any page go to this class's onItemClick, which switches on the item id.
            gv.setOnItemClickListener(this);
        }

        // The dots must exist before initAdapter1, because that method enables child 0 of the dot
        // container.
        initData1(v);

        // 初始化滚动适配器
        initAdapter1(v);

        mViewPagerGrid.setAdapter(new MyViewPagerAdapter(mViewPagerGridList));
    }

    private List<HeaderViewBean> mDatas;

    /**
     * The switch in onItemClick maps ids 0 to 11 to these entries in this order, so reordering one
     * side means changing the other.
     */
    private void initDatas() {
        mDatas = new ArrayList<>();
        mDatas.add(new HeaderViewBean("温馨提示", R.drawable.icon_wxts_red));
        mDatas.add(new HeaderViewBean("列车时刻", R.drawable.icon_lcsk_red));
        mDatas.add(new HeaderViewBean("开行信息", R.drawable.icon_kxxx_red));
        mDatas.add(new HeaderViewBean("车站导航", R.drawable.icon_zndh_red));
        mDatas.add(new HeaderViewBean("预约服务", R.drawable.icon_yyfw_red));
        mDatas.add(new HeaderViewBean("失物公告", R.drawable.icon_swzl_red));
        mDatas.add(new HeaderViewBean("投诉咨询", R.drawable.icon_tsjy_red));
        mDatas.add(new HeaderViewBean("行包托运", R.drawable.icon_xlty_red));
        mDatas.add(new HeaderViewBean("货运业务", R.drawable.icon_hyyw_red));
        mDatas.add(new HeaderViewBean("客票代售", R.drawable.icon_kpds_red));
        mDatas.add(new HeaderViewBean("行李搬运", R.drawable.icon_xlby_red));
        mDatas.add(new HeaderViewBean("站内商业", R.drawable.icon_znsy_red));
    }


    /**
     * Looks up the views and attaches listeners, then starts the news and carousel requests.
     */
    protected void initView(View view) {

        // 阳光家园
        image_yangguang_jiayuan = getView(view, R.id.image_yangguang_jiayuan);
        image_yangguang_jiayuan.setOnClickListener(this);

        ImageView wlhotline = getView(view, R.id.wlhotline);
        wlhotline.setOnClickListener(this);

        viewPager = getView(view, R.id.viewpager);
        viewPager.setOnPageChangeListener(this);

        ll_point_container = getView(view, R.id.ll_point_container);

        tv_desc = getView(view, R.id.tv_desc);

        main_home_listview = getView(view,R.id.main_home_listview);
        // Footer inflated with no parent. Its "more" link opens MessageCenterActivity, and
        // addFooterView places it after the news rows.
        View footView = View.inflate(getActivity(),R.layout.main_home_listview_footer,null);
        LinearLayout ll_find_more = getView(footView,R.id.ll_find_more);
        ll_find_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(getActivity(),MessageCenterActivity.class);
            }
        });
        main_home_listview.addFooterView(footView);
        main_home_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes entity directly. The item's detail URL is passed to
                // NewsActivity under the key "url".
                String url = entity.get(position).DETAILURL;
                Intent intent = new Intent(getActivity(),NewsActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });

        newsList = new ArrayList<>();
        for(int i = 0; i < 4;i ++) {
            NewsBean bean = new NewsBean();
            bean.newsImageUrl = "";
            bean.newsTitle = "青岛火车站北站实行新列车运行图";
            bean.newsContent = "自2016年1月10日零时起，青岛站调整列车运行图";
            bean.newsTime = "2016-8-10 11:00";
            newsList.add(bean);
        }

        // Each request carries a tag string ("PUBMSG_ALL" or "PUBMSG_TRAFFICNOTICE") that
        // onHandleResponsePost compares to pick how to parse the reply.
        getNews();
        onNetRequest();
     }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Cases 4 to 6 open their screen only after hasLogin() is true and send the user to
          // login otherwise. Case 10 shows a dialog instead of a screen. Any id outside 0 to 11
          // does nothing.
          switch((int)id){
              // 温馨提示
              case 0:
                  openActivity(getActivity(), WarmPromptActivity.class);
                  break;
              // 列车时刻
              case 1:
                  openActivity(getActivity(), TrainTimeActivity.class);
                  break;
              // 开行信息
              case 2:
                  openActivity(getActivity(), KaixingInfoActivity.class);
                  break;
              // 站内导航
              case 3:
                  openActivity(getActivity(), StationNavigationActivity.class);
                  break;
              // 预约服务
              case 4:
                  if (hasLogin()){
                      openActivity(getActivity(), ReservationActivity.class);
                  }else {
                      openActivity(getActivity(), LoginAndRegistActivity.class);
                  }
                  break;
              // 失物公告
              case 5:
                  if (hasLogin()){
                      openActivity(getActivity(), LostAndFoundActivity.class);
                  }else {
                      openActivity(getActivity(), LoginAndRegistActivity.class);
                  }
                  break;
              // 投诉咨询
              case 6:
                  if (hasLogin()){
                      openActivity(getActivity(), ComplaintsActivity.class);
                  }else {
                      openActivity(getActivity(), LoginAndRegistActivity.class);
                  }
                  break;
              // 行包托运
              case 7:
                  openActivity(getActivity(), LuggageTransportationActivity.class);
                  break;
              // 货运业务
              case 8:
                  openActivity(getActivity(), FreightActivity.class);
                  break;
              // 客票代售
              case 9:
                  openActivity(getActivity(), TicketsOnSaleActivity.class);
                  break;
              // 行李搬运
              case 10:
                  showPromptDialog();
                  break;
              // 站内商业
              case 11:
                  openActivity(getActivity(), StationBusinessActivity.class);
                  break;
          }
    }

    @Override
    public void onClick(View v) {
        // Switches on the clicked view's id; only the hotline icon and the Sunshine Home image are
        // registered here.
        switch (v.getId()){
            // 站长热线
            case R.id.wlhotline:
                showCallDialog();
                break;
            // 阳光家园
            case R.id.image_yangguang_jiayuan:
                openActivity(getActivity(),SunshineHomeActivity.class);
                break;
        }

    }

    /**
     * 拨打电话
     */
    private void showCallDialog(){
        // On confirm, ACTION_CALL is started directly. Without CALL_PHONE granted, startActivity
        // throws a SecurityException (a RuntimeException), and the catch then asks for the
        // permission; the call is not repeated here, so the user must press again.
        Utils.showDiyDialog(getActivity(), "站长热线", "确定要拨打站长热线吗？", "确定",
                "取消", true, new Utils.ConfirmDialogListener() {

                    @Override
                    public void confirmBtnEvent() {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:13800000000"));
                                startActivity(intent);
                            }catch (RuntimeException re){
                                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CALL_PHONE,
                                        REQUEST_CALL_PHONE);
                            }

                    }
                }, new Utils.CancelDialogListener() {
                    @Override
                    public void cancleBtnEvent() {

                    }
                }, null);
    }

    /**
     * 拨打电话
     */
    private void showPromptDialog(){
        // Same confirm-then-call flow as showCallDialog with a different number, shown because
        // luggage carrying is not offered in the app.
        Utils.showDiyDialog(getActivity(), "小红帽热线", "行李搬运功能暂未开放，如有需要，请拨打小红帽热线：13900000000", "拨打",
                "取消", true, new Utils.ConfirmDialogListener() {

                    @Override
                    public void confirmBtnEvent() {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:13900000000"));
                            startActivity(intent);
                        }catch (RuntimeException re){
                            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CALL_PHONE,
                                    REQUEST_CALL_PHONE);
                        }

                    }
                }, new Utils.CancelDialogListener() {
                    @Override
                    public void cancleBtnEvent() {

                    }
                }, null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Folds the huge pager position onto an index into imageViewList; the same index picks the
        // title and the dot.
        int selectPosition = position % imageViewList.size();
        if (selectPosition < 0) {
            selectPosition = selectPosition + imageViewList.size();
        }

        // Relies on carouseEntityData and imageViewList having the same length and order, as
        // initData builds them together.
        tv_desc.setText(carouseEntityData.get(selectPosition).TITLE);

        // Turns off the old dot before lighting the new one, so exactly one dot is enabled after
        // each page change.
        ll_point_container.getChildAt(previousSelectedPosition).setEnabled(false);
        ll_point_container.getChildAt(selectPosition).setEnabled(true);

        previousSelectedPosition = selectPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Grid dot currently enabled, 0 or 1; updated by the grid pager's own page listener.
     */
    private int previousSelectedPosition1 = 0;
    private void initAdapter1(View view) {
        // 5000000 is even, so 5000000 % 2 = 0 lands on page 0, matching dot 0 enabled here.
        viewPager_gridView_container.getChildAt(0).setEnabled(true);
        previousSelectedPosition1 = 0;
        mViewPagerGrid.setCurrentItem(5000000);
    }
    private void initAdapter(View v) {
        ll_point_container.getChildAt(0).setEnabled(true);
        // Needs at least one carousel item, because get(0) and getChildAt(0) are read directly.
        // With four items, 5000000 % 4 = 0, so the first page shown is item 0, matching title 0
        // and dot 0.
        tv_desc.setText(carouseEntityData.get(0).TITLE);
        previousSelectedPosition = 0;
        viewPager.setCurrentItem(5000000);
    }

    private ListViewForScrollView main_home_listview;
    private ArrayList<NewsBean> newsList;

    /**
     * Creates one ImageView and one indicator dot per carousel item and starts the image loading
     * from TITLEIMGURL.
     */
    private void initData(View view){
        // 初始化图片数据
        imageViewList = new ArrayList<>();
        for (int i = 0; i < carouseEntityData.size(); i++) {
            imageView = new ImageView(getActivity());
            loadImageFromUrl(imageView, carouseEntityData.get(i).TITLEIMGURL);
            imageViewList.add(imageView);
            // 添加指示图标数据
            View point = new View(getActivity());
            // The selector drawable tells enabled from disabled, so setEnabled alone switches a
            // dot's look.
            point.setBackgroundResource(R.drawable.selector_bg_point);
            // Dots are 10 by 10 pixels with a 15 pixel gap before every dot except the first. All
            // start disabled until initAdapter enables dot 0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            if (i != 0) {
                params.leftMargin = 15;
            }
            point.setEnabled(false);
            ll_point_container.addView(point, params);
        }
    }

    /**
     * 宫格分页指示点
     * @param view
     */
    private void initData1(View view){
        // 添加指示图标数据
        for (int i = 0; i < 2; i++) {
            // Two grid dots, 40 by 40 pixels, 1 pixel apart, all disabled until initAdapter1
            // enables the first.
            View point = new View(getActivity());
            point.setBackgroundResource(R.drawable.gridpager_selector_bg_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 40);
            if (i != 0) {
                params.leftMargin = 1;
            }
            point.setEnabled(false);
            viewPager_gridView_container.addView(point, params);
        }
    }

    /**
     * Endless pager adapter. Position p shows imageViewList[p % size], and the key for a page is
     * the Integer position itself, stored as the view's tag. Because one ImageView serves many
     * positions, it is detached before being added again and re-tagged with the newest position.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Compares the Integer key from instantiateItem with the tag set on the view.
            return object.equals(view.getTag());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            int pst = position % imageViewList.size();

            if (pst < 0) {
                pst = pst + imageViewList.size();
            }

            ImageView iv = imageViewList.get(pst);
            // Reads the screen width in pixels and sets it as the image width; CENTER_CROP then
            // fills that width and crops the overflow.
            Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int mWidth = dm.widthPixels;
            // 获取屏宽
            LinearLayout.LayoutParams pager_params = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pager_params.width = mWidth;
            // 适应平铺ImageView 规则扩展图片
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(pager_params);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LunBoTuDetailsActivity.class);

                    // The extra named "position" carries the title text shown in tv_desc, not an
                    // index, and titleColor is always "red".
                    intent.putExtra("position",tv_desc.getText().toString().trim());
                    intent.putExtra("titleColor","red");
                    startActivity(intent);
                    openOrCloseActivity();
                }
            });
            // A View may have only one parent, and addView throws if the reused ImageView is still
            // attached, so it is removed first.
            container.removeView(iv);
            iv.setTag(position);
            container.addView(iv);
            return position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Finds the page by the Integer tag set in instantiateItem.
            container.removeView(container.findViewWithTag(object));
        }
    }

    /**
     * Request body has TYPE "PUBMSG_ALL" and the station code from Utils.STATIONSTATE; the same
     * tag is passed so the reply lands in the first branch of onHandleResponsePost.
     */
    void getNews(){
        jsonObject = new JSONObject();
        jsonObject.put("TYPE","PUBMSG_ALL");
        jsonObject.put("UNITCODE",Utils.STATIONSTATE);
        String parm = jsonObject.toJSONString();
        executeRequestPost("PUBMSG_ALL", false, false, "http://203.0.113.10:9797/appServlet",getActivity(),parm);
        L.i("BaseFragment","网络访问发送数据：" + parm);
    }

    /**
     * A CODE of "1" means success. For news, any parse or read failure, such as a missing CODE,
     * shows the "no data" toast; for the carousel it is only logged.
     */
    @Override
    protected void onHandleResponsePost(String methodName, String response) {
        super.onHandleResponsePost(methodName, response);
        L.i("BaseFragment","返回信息：" + response);
        if (methodName.equals("PUBMSG_ALL")){
            try {
                NewsEntity bean = JSON.parseObject(response,NewsEntity.class);
                if (bean.CODE.equals("1")){
                    entity = bean.data;
                    // Only a non-empty list is shown; an empty or null list shows the "no data"
                    // toast and leaves the old rows in place.
                    if (entity != null && entity.size() > 0){
                        refreshAdapter();
                    } else{
                        T.showShort(getActivity(), "暂无数据");
                    }
                } else{
                    String msg = bean.MSG;
                    T.showShort(getActivity(), msg);
                }
            }catch (Exception e){
                T.showShort(getActivity(), "暂无数据");
            }
        } else if (methodName.equals("PUBMSG_TRAFFICNOTICE")){
            try {
                CarouselfigureEntity bean = JSON.parseObject(response,CarouselfigureEntity.class);
                if (bean.CODE.equals("1")){
                    list = bean.data;
                    carouseEntityData.clear();
                    // Copies at most four items: a reply with six notices gives four slides, and
                    // one with two gives two.
                    for (int i = 0; i < 4 && i < list.size(); i++) {
                        CarouseEntityData carouseEntity = new CarouseEntityData();
                        carouseEntity.TITLEIMGURL = list.get(i).TITLEIMGURL;
                        carouseEntity.TITLE = list.get(i).TITLE;
                        carouseEntity.DETAILURL = list.get(i).DETAILURL;
                        carouseEntityData.add(carouseEntity);
                    }
                    // Order matters: initData builds the images and dots, the adapter is
                    // installed, initAdapter enables dot 0 and jumps to the middle, and only then
                    // does the timer start. With an empty list, get(0) in initAdapter throws, the
                    // catch below logs it, and the timer is not started.
                    initData(view);
                    viewPager.setAdapter(new MyAdapter());
                    initAdapter(view);
                    startPageRunning();
                }
            }catch (Exception e){
                L.i("BaseFragment","错误信息：" + e);
            }
        }
    }

    private MainHomeNewsAdapter listAdapter;
    /**
     * The first call creates the adapter on entity and attaches it; later calls only call
     * notifyDataSetChanged on the existing adapter.
     */
    private void refreshAdapter() {
        if (listAdapter == null) {
            listAdapter = new MainHomeNewsAdapter(entity,getActivity());
            main_home_listview.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Also the refresh hook from the base class; it closes the refresh indicator before sending
     * the carousel request.
     */
    @Override
    protected void onNetRequest() {
        closeRefresh();

        jsonObject = new JSONObject();
        jsonObject.put("TYPE","PUBMSG_TRAFFICNOTICE");
        // UNITCODE is "QDZ" only when STATIONSTATE equals "QDZ"; any other value sends "QDBZ".
        // SFSYZS is sent as the string "true".
        if(Utils.STATIONSTATE.equals("QDZ")){
            jsonObject.put("UNITCODE","QDZ");
        }else{
            jsonObject.put("UNITCODE","QDBZ");
        }
        jsonObject.put("SFSYZS","true");
        String parm = jsonObject.toJSONString();

        L.i("BaseFragment","网络访问发送数据：" + parm);

        executeRequestPost("PUBMSG_TRAFFICNOTICE", false, false, "http://203.0.113.10:9797/appServlet",getActivity(),parm);
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops ticks that would reach for the activity and pager after the
        // view is gone.
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Clearing the adapter makes the next refreshAdapter build a new one and attach it to the
        // newly created list view.
        if (listAdapter != null) {
            listAdapter = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
