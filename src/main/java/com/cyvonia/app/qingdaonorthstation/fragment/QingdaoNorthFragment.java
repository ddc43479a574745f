/*
 * Builds the station home screen from three parts that share the fragment's fields: an
 * auto-scrolling image carousel with a caption and a row of dots, a two-page swipeable grid of
 * twelve service shortcuts, and a news list. onCreateView runs initView, which wires clicks and
 * sends two POST requests, and then initPagerGridView, which builds the grid pages. Replies return
 * through onHandleResponsePost keyed by method name. The news reply fills the list adapter. The
 * carousel reply fills carouseEntityData, builds images and dots, sets the pager adapter, selects
 * a middle page and starts the timer that onDestroyView cancels.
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
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.cyvonia.app.qingdaonorthstation.ui.QDBZSunshineHomeActivity;
import com.cyvonia.app.qingdaonorthstation.ui.ReservationActivity;
import com.cyvonia.app.qingdaonorthstation.ui.StationBusinessActivity;
import com.cyvonia.app.qingdaonorthstation.ui.StationNavigationActivity;
import com.cyvonia.app.qingdaonorthstation.ui.TicketsOnSaleActivity;
import com.cyvonia.app.qingdaonorthstation.ui.TrainTimeActivity;
import com.cyvonia.app.qingdaonorthstation.ui.WarmPromptActivity;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;
import com.cyvonia.app.qingdaonorthstation.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:青岛北站首页
 */
public class QingdaoNorthFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Request code sent with the permission request when placing the hotline call throws.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    /**
     * The permission set asked for in showCallDialog's catch branch.
     */
    private static String[] PERMISSIONS_CALL_PHONE = {
            Manifest.permission.CALL_PHONE
    };
    /**
     * News rows from the latest successful PUBMSG_ALL reply; the list click reads it by position,
     * so it stays null until such a reply arrives.
     */
    ArrayList<NewsEntityData> entity;
    private View view;
    private ArrayList<ImageView> imageViewList;
    /**
     * Index of the carousel dot that is currently enabled; onPageSelected disables this one before
     * enabling the new one.
     */
    private int previousSelectedPosition = 0;
    /**
     * Same role for the grid's dots, which range over 0 and 1.
     */
    private int previousSelectedPosition1 = 0;
    /**
     * Holds the ImageView most recently built in initData; every loop iteration replaces it.
     */
    private ImageView imageView;
    private ViewPager viewPager;
    private ViewPager mViewPagerGrid;
    private LinearLayout viewPager_gridView_container;
    private LinearLayout ll_point_container;
    private TextView tv_desc;
    private ListViewForScrollView main_home_listview;
    private MainHomeNewsAdapter listAdapter;
    private ScrollView scrollview;
    /**
     * Created in startPageRunning and cancelled in onDestroyView.
     */
    private Timer timer;
    private ImageView image_yangguangjiayuan_blue;
    private ArrayList<NewsBean> newsList;

    private List<HeaderViewBean> mDatas;
    private List<View> mViewPagerGridList;

    /**
     * The instance initializer makes this non-null before any reply; the carousel reply clears and
     * refills it, and caption, image and dot all share its indices.
     */
    private ArrayList<CarouseEntityData> carouseEntityData;
    {
        carouseEntityData = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in a field because onHandleResponsePost later passes it to initData.
        view = inflater.inflate(R.layout.fragment_northstation, container, false);
        initView(view);
        initPagerGridView(view);//九宫格
        return view;
    }

    /**
     * ViewPager自动滚动
     */
    private void startPageRunning() {
        // Timer tasks run on a background thread, so the page change is posted with runOnUiThread;
        // the first tick comes after 5000 ms, then one every 5000 ms.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 更新ui
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick moves one page forward; with a count of Integer.MAX_VALUE
                        // there is always a next page.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                });
            }
        }, 5000, 5000);
    }



    /**
     * 九宫格
     * @param view
     */
    private void initPagerGridView(View view) {
        viewPager_gridView_container = (LinearLayout) view.findViewById(R.id.viewPager_gridView_container);
        mViewPagerGrid = (ViewPager)view. findViewById(R.id.vp);
        mViewPagerGrid.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // There are two dots, so the page number mod 2 picks one, e.g. page 5000001
                // selects dot 1.
                int newPosition = position % 2;
                if (newPosition < 0) {
                    newPosition = newPosition + 2;
                }
                // The old dot is disabled before the new one is enabled, so when both indices are
                // equal that dot ends up enabled.
                viewPager_gridView_container.getChildAt(previousSelectedPosition1).setEnabled(false);
                viewPager_gridView_container.getChildAt(newPosition).setEnabled(true);
                previousSelectedPosition1 = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initDatas();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Eight cells per page: 12 entries give ceil(12 * 1.0 / 8) = ceil(1.5) = 2 pages. The 1.0
        // keeps the division in floating point, since integer 12 / 8 would give 1 and drop the
        // last four entries.
        int pageSize = 8;
        // 总页数=总数/每页数量，并取整
        int pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        mViewPagerGridList = new ArrayList<View>();
        for (int index = 0; index < pageCount; index++) {
            GridView grid = (GridView) inflater.inflate(R.layout.item_viewpager, mViewPagerGrid, false);
            // Every page receives the full entry list together with its own page index.
            grid.setAdapter(new GridViewAdapter(getActivity(), mDatas, index));
            mViewPagerGridList.add(grid);
            // The fragment itself handles cell taps, in onItemClick.
            grid.setOnItemClickListener(this);
        }
        // The dots must exist before initAdapter1 enables child 0; otherwise getChildAt(0) would
        // return null.
        initData1(view);
        initAdapter1(view);
        mViewPagerGrid.setAdapter(new MyViewPagerAdapter(mViewPagerGridList));
    }

    /**
     * @function 初始化数据
     */
    private void initDatas() {
        // Twelve entries whose order, indices 0 to 11, matches the cases in onItemClick.
        mDatas = new ArrayList<HeaderViewBean>();
        mDatas.add(new HeaderViewBean("温馨提示", R.drawable.ic_category_0));
        mDatas.add(new HeaderViewBean("列车时刻", R.drawable.ic_category_5));
        mDatas.add(new HeaderViewBean("开行信息", R.drawable.ic_category_2));
        mDatas.add(new HeaderViewBean("车站导航", R.drawable.ic_category_3));
        mDatas.add(new HeaderViewBean("预约服务", R.drawable.ic_category_6));
        mDatas.add(new HeaderViewBean("失物公告", R.drawable.ic_category_7));
        mDatas.add(new HeaderViewBean("投诉咨询", R.drawable.ic_category_8));
        mDatas.add(new HeaderViewBean("行包托运", R.drawable.ic_category_9));
        mDatas.add(new HeaderViewBean("货运业务", R.drawable.ic_category_10));
        mDatas.add(new HeaderViewBean("客票代售", R.drawable.ic_category_11));
        mDatas.add(new HeaderViewBean("行李搬运", R.drawable.ic_category_12));
        mDatas.add(new HeaderViewBean("站内商业", R.drawable.ic_category_13));
    }

    /**
     * 初始化View控件
     *
     * @param view
     */
    protected void initView(View view) {
        scrollview = getView(view, R.id.northstation_scrollview);
        image_yangguangjiayuan_blue = getView(view, R.id.image_yangguangjiayuan_blue);
        image_yangguangjiayuan_blue.setOnClickListener(this);
        ImageView hotline = getView(view, R.id.wlhotline);
        hotline.setOnClickListener(this);
        viewPager = getView(view, R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        ll_point_container = getView(view, R.id.ll_point_container);
        tv_desc = getView(view, R.id.tv_desc);
        main_home_listview = getView(view, R.id.main_home_listview);
        // The footer's "find more" area opens the message center; it is added below the news rows.
        View footView = View.inflate(getActivity(), R.layout.main_home_listview_footer, null);
        LinearLayout findMore = getView(footView, R.id.ll_find_more);
        findMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(getActivity(), MessageCenterActivity.class);
            }
        });
        main_home_listview.addFooterView(footView);
        main_home_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes entity directly, so the row order must match entity's
                // order.
                String url = entity.get(position).DETAILURL;
                Intent intent = new Intent(getActivity(), NewsActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        // Starts the page at the top of the scroll view.
        scrollview.scrollTo(0, 0);
        // Both requests are sent now; their replies are told apart by method name in
        // onHandleResponsePost.
        onNetRequest();
        getCarousel();
    }

    /**
     * 条目点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cases follow initDatas order, e.g. id 4 (预约服务) opens ReservationActivity only when
        // hasLogin is true, otherwise the login screen. Ids 4, 5 and 6 need a login, and id 10
        // only shows a toast.
        switch ((int) id) {
            case 0:
                openActivity(getActivity(), WarmPromptActivity.class);
                break;
            case 1:
                openActivity(getActivity(), TrainTimeActivity.class);
                break;
            case 2:
                openActivity(getActivity(), KaixingInfoActivity.class);
                break;
            case 3:
                openActivity(getActivity(), StationNavigationActivity.class);
                break;
            case 4:
                if (hasLogin()) {
                    openActivity(getActivity(), ReservationActivity.class);
                } else {
                    openActivity(getActivity(), LoginAndRegistActivity.class);
                }
                break;
            case 5:
                if (hasLogin()) {
                    openActivity(getActivity(), LostAndFoundActivity.class);
                } else {
                    openActivity(getActivity(), LoginAndRegistActivity.class);
                }
                break;
            case 6:
                if (hasLogin()) {
                    openActivity(getActivity(), ComplaintsActivity.class);
                } else {
                    openActivity(getActivity(), LoginAndRegistActivity.class);
                }
                break;
            case 7:
                openActivity(getActivity(), LuggageTransportationActivity.class);
                break;
            case 8:
                openActivity(getActivity(), FreightActivity.class);
                break;
            case 9:
                openActivity(getActivity(), TicketsOnSaleActivity.class);
                break;
            case 10:
                T.showShort(getActivity(), "暂无此项功能");
                break;
            case 11:
                openActivity(getActivity(), StationBusinessActivity.class);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wlhotline:
                showCallDialog();
                break;
            case R.id.image_yangguangjiayuan_blue:
                openActivity(getActivity(), QDBZSunshineHomeActivity.class);
                break;
        }
    }

    private void showCallDialog() {
        // The confirm button tries a direct call; cancel does nothing.
        Utils.showDiyDialog(getActivity(), "站长热线", "确定要拨打站长热线吗？", "确定", "取消", true, new Utils.ConfirmDialogListener() {
            @Override
            public void confirmBtnEvent() {
                // ACTION_CALL needs CALL_PHONE; without the grant startActivity throws
                // SecurityException, a RuntimeException, and the catch asks for the permission.
                // Nothing in the catch retries the call, so the user must confirm again.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + "10000000000"));
                    startActivity(intent);
                } catch (RuntimeException e) {
                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CALL_PHONE, REQUEST_CALL_PHONE);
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
        // Maps the virtual page to an image index; with 4 images, page 5000001 gives index 1,
        // which selects caption 1 and dot 1.
        int newPosition = position % imageViewList.size();
        if (newPosition < 0) {
            newPosition = newPosition + imageViewList.size();
        }
        tv_desc.setText(carouseEntityData.get(newPosition).TITLE);
        ll_point_container.getChildAt(previousSelectedPosition).setEnabled(false);
        ll_point_container.getChildAt(newPosition).setEnabled(true);
        previousSelectedPosition = newPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void initAdapter(View view) {
        // Sets the initial state to dot 0 and caption 0. With no carousel entries there are no
        // dots, so getChildAt(0) is null and this line throws; the catch in onHandleResponsePost
        // logs it, and startPageRunning is skipped.
        ll_point_container.getChildAt(0).setEnabled(true);
        tv_desc.setText(carouseEntityData.get(0).TITLE);
        previousSelectedPosition = 0;
        // Starting deep inside the Integer.MAX_VALUE range lets the user swipe backwards too;
        // 5000000 % 4 = 0, so with four images the first page shows image 0, matching caption 0.
        viewPager.setCurrentItem(5000000);
    }

    private void initAdapter1(View view) {
        viewPager_gridView_container.getChildAt(0).setEnabled(true);
        previousSelectedPosition1 = 0;
        // Under onPageSelected's mod-2 mapping, 5000000 % 2 = 0, which matches dot 0 enabled just
        // above.
        mViewPagerGrid.setCurrentItem(5000000);
    }

    /**
     * 广告位数据
     *
     * @param view
     */
    private void initData(View view) {
        // Rebuilt on each carousel reply, with one image per entry so that instantiateItem's index
        // stays in range.
        imageViewList = new ArrayList<ImageView>();
        // One image and dot per entry of carouseEntityData (at most four). It starts empty in the
        // instance initializer.
        for (int i = 0; i < carouseEntityData.size(); i++) {
            imageView = new ImageView(getActivity());
            loadImageFromUrl(imageView, carouseEntityData.get(i).TITLEIMGURL);
            imageViewList.add(imageView);

            View pointView = new View(getActivity());
            pointView.setBackgroundResource(R.drawable.selector_bg_point);
            // Dots are 10×10 px; every dot after the first gets a 15 px left margin to space the
            // row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            if (i != 0) {
                layoutParams.leftMargin = 15;
            }
            // All dots start disabled; initAdapter enables index 0.
            pointView.setEnabled(false);
            ll_point_container.addView(pointView, layoutParams);
        }
    }

    /**
     * 九宫格圆点
     *
     * @param view
     */
    private void initData1(View view) {
        // A fixed two dots, one for each grid page that initPagerGridView computes.
        for (int i = 0; i < 2; i++) {
            View pointView = new View(getActivity());
            pointView.setBackgroundResource(R.drawable.gridpager_selector_bg_point);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(40, 40);
            if (i != 0) {
                layoutParams.leftMargin = 1;
            }
            pointView.setEnabled(false);
            viewPager_gridView_container.addView(pointView, layoutParams);
        }
    }

    @Override
    protected void onNetRequest() {
        // The jsonObject field is reassigned by each request; param is serialized at once, so the
        // next request can overwrite the field safely.
        jsonObject = new JSONObject();
        jsonObject.put("TYPE", "PUBMSG_ALL");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        String param = jsonObject.toJSONString();
        // The method name passed here comes back in onHandleResponsePost and picks the branch that
        // parses the reply.
        executeRequestPost("PUBMSG_ALL", false, false, "http://203.0.113.10:9797/appServlet", getActivity(), param);
        Log.e("BaseFragment", "网络访问发送数据：" + param);
    }

    /**
     * 轮播图数据
     */
    private void getCarousel() {
        jsonObject = new JSONObject();
        jsonObject.put("TYPE", "PUBMSG_TRAFFICNOTICE");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        // This extra field is sent only with the carousel request.
        jsonObject.put("SFSYZS", "true");
        String param = jsonObject.toJSONString();
        executeRequestPost("PUBMSG_TRAFFICNOTICE", false, false, "http://203.0.113.10:9797/appServlet", getActivity(), param);
        Log.e("BaseFragment", "网络访问发送数据：" + param);
    }

    @Override
    protected void onHandleResponsePost(String methodName, String response) {
        // The superclass handling runs first, for every method name.
        super.onHandleResponsePost(methodName, response);
        Log.e("BaseFragment", "返回信息：" + response);
        // The news and carousel calls are handled here. Other method names get only the superclass handling.
        if (methodName.equals("PUBMSG_ALL")) {
            try {
                NewsEntity bean = JSON.parseObject(response, NewsEntity.class);
                // A CODE of "1" means success; any other code has its MSG shown. A parse failure
                // or a missing field (e.g. a null CODE throwing on equals) falls into the catch,
                // which shows 暂无数据.
                if (bean.CODE.equals("1")) {
                    entity = bean.data;
                    if (entity != null && entity.size() > 0) {
                        refreshAdapter();
                    } else {
                        T.showShort(getActivity(), "暂无数据");
                    }
                } else {
                    String result = bean.MSG;
                    T.showShort(getActivity(), result);
                }
            }catch (Exception e1){
                T.showShort(getActivity(), "暂无数据");
            }

        } else if (methodName.equals("PUBMSG_TRAFFICNOTICE")) {
            try {
                CarouselfigureEntity bean = JSON.parseObject(response, CarouselfigureEntity.class);
                if (bean.CODE.equals("1")) {
                    ArrayList<CarouselfigureEntityData> list = bean.data;
                    // Cleared, then refilled with at most four entries: a reply with 6 rows keeps
                    // the first 4, one with 2 keeps both.
                    carouseEntityData.clear();
                    for (int i = 0; i < 4 && i < list.size(); i++) {
                        CarouseEntityData carouseEntity = new CarouseEntityData();
                        carouseEntity.TITLEIMGURL = list.get(i).TITLEIMGURL;
                        carouseEntity.TITLE = list.get(i).TITLE;
                        carouseEntity.DETAILURL = list.get(i).DETAILURL;
                        carouseEntityData.add(carouseEntity);
                    }
                    // Order matters: imageViewList and the dots must exist before the adapter
                    // pages through them, initAdapter needs the dots, and the timer starts last.
                    initData(view);
                    viewPager.setAdapter(new MyAdapter());
                    initAdapter(view);
                    startPageRunning();
                }
            } catch (Exception e1) {
                Log.e("BaseFragment", "错误信息：" + e1);
            }
        }
    }



    private void refreshAdapter() {
        // The first non-empty reply creates the adapter with the current entity list; later
        // replies only call notifyDataSetChanged on it.
        if (listAdapter == null) {
            listAdapter = new MainHomeNewsAdapter(entity,getActivity());
            main_home_listview.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further ticks from posting page changes after the view is gone; the
        // null marks that no timer is running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (listAdapter != null) {
            // Dropping the adapter makes refreshAdapter create a new one for the list view of the
            // next onCreateView.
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

    /**
     * 轮播图适配器
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Integer.MAX_VALUE virtual pages make the carousel seem endless; the real image is
            // the position mod the image count.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the position and also stores it as the view's tag; equals
            // compares the Integer values.
            return object.equals(view.getTag());
        }

        // 销毁条目
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same ImageView objects are reused for many positions, so a page is its position,
            // kept as the view's tag: a laid-out pager still holds pages 0 and 1 when it jumps to
            // the middle, and their views may already show new pages, which stay.
            container.removeView(container.findViewWithTag(object));
        }

        /**
         * 初始化条目方法, 将要展示的视图添加到容器中, 然后将其返回, 可以返回任意类型的值, 回头会有办法取到条目内容并且和条目内容进行比较 如果该方法返回
         * 的和view是同一个, 那么该条目就是展示出来的, 如果方法返回的和view不是同一个, 那么该条目不是展示出来的
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Same mod mapping as onPageSelected, so the page and its caption use the same index.
            int newPosition = position % imageViewList.size();

            if (newPosition < 0) {
                newPosition = newPosition + imageViewList.size();
            }
            final ImageView imageView = imageViewList.get(newPosition);
            // The screen width in pixels makes each image span the full width, and CENTER_CROP
            // fills it without distortion.
            Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay(); // 用于得到当前屏幕的像素宽度
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int mWidth = dm.widthPixels;
            android.widget.LinearLayout.LayoutParams pager_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pager_params.width = mWidth;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(pager_params);
            // The click sends the caption of the currently selected page, read from tv_desc, as
            // the "position" extra.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LunBoTuDetailsActivity.class);
                    intent.putExtra("position", tv_desc.getText().toString().trim());
                    intent.putExtra("titleColor", "blue");
                    startActivity(intent);
                    openOrCloseActivity();
                }
            });
            // An ImageView shared by several positions may still be attached; addView throws
            // IllegalStateException for a child that already has a parent, so it is removed first.
            container.removeView(imageView);
            // The tag is set before the view is added, so destroyItem and isViewFromObject can
            // match this page.
            imageView.setTag(position);
            container.addView(imageView);// 重要代码, 将要展示的视图添加到容器中
            return position;
        }

    }
}
