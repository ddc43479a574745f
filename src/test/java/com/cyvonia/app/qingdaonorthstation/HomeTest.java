/*
 * Drives the main screen under Robolectric against the local station server, once for each station
 * code that Utils.STATIONSTATE can take. Every test builds the home page through home(), which
 * first destroys any earlier MainActivity, and then reaches the fragment in main_container through
 * page(). A tap is checked by catching the intent it started with TestSupport.opened or next,
 * building that screen from the intent, and reading the path its WebView loaded through pagePath.
 * Setup resets the shared login state to offline, so grid items that need a login lead to the
 * login screen.
 */
package com.cyvonia.app.qingdaonorthstation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvonia.app.qingdaonorthstation.TestSupport.next;
import static com.cyvonia.app.qingdaonorthstation.TestSupport.opened;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;
import com.cyvonia.app.qingdaonorthstation.ui.*;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.StationServer;

/** The two home pages and what they open — news, message center, carousel, hotlines, grid, sunshine home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The controller of the one MainActivity alive at a time; home() replaces it and tearDown()
     * winds it down, so station loops never leave two home pages running.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Each test needs the backend up before any activity asks it for news, notices or pages.
        TestSupport.startServer();
        // UserInfo is a shared singleton, so a login left over from another test could let grid
        // items 4–6 skip the login screen that gridOpens… expects.
        UserInfo.getInstance().loginState = "OFFLINE";
    }

    @After
    public void tearDown() {
        // Tests that never call home() leave this null.
        if (main != null) {
            main.pause().stop().destroy();   // stops the carousel timer with the home page's view
            main = null;
        }
    }

    /** The main screen on a station's home page, as the station switch leaves it. */
    private MainActivity home(String unit) {
        // Runs the earlier activity's teardown first, so its carousel timer stops before the next
        // station's page is built.
        tearDown();
        // Set before buildActivity, because the new activity chooses its station content when it
        // is created.
        Utils.STATIONSTATE = unit;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    private static View page(MainActivity activity) {
        // The activity's fragment transaction may still be pending, and findFragmentById can only
        // see the fragment once it has run.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the screen the intent names and waits for its WebView to load a page; returns the page's path. */
    @SuppressWarnings("unchecked")
    private static String loaded(Intent intent, int webViewId) throws ClassNotFoundException {
        // The class comes from the intent's component name, so any screen caught by opened() can
        // be built from its own intent without naming its class here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return pagePath(Robolectric.buildActivity(cls, intent).setup().get().findViewById(webViewId));
    }

    private static String pagePath(WebView web) {
        // The WebView may load only after a server reply arrives, so this polls until the shadow
        // has recorded a URL.
        TestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // Keeps everything from "/page/" on, so a URL ending in …/page/QDZ/news/1.html becomes
        // "/page/QDZ/news/1.html" whatever the host and port; a URL without "/page/" makes indexOf
        // return -1 and substring throw.
        return url.substring(url.indexOf("/page/"));
    }

    /** Waits until the pager has laid out at least n pages (the clock must move for a layout pass). */
    private static void laidOut(ViewPager pager, int n) {
        TestSupport.waitFor(() -> {
            // Each poll moves the main looper's clock 20 ms so the pending layout pass can run;
            // plain idling at a frozen clock would not add children.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return pager.getChildCount() >= n;
        });
    }

    private static void clickRow(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // The row view is built straight from the adapter, so the list's item-click listener fires
        // even when the ListView itself was never laid out.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    @Test
    public void homeNewsListShowsTheStationsNewsAndARowOpensItsPage() throws Exception {
        // Pairs each station code with the title expected on its first news row.
        String[][] firstNews = {{"QDZ", "青岛站端午假期运输工作启动"}, {"QDBZ", "青岛北站新增自助实名制核验闸机"}};
        for (String[] station : firstNews) {
            MainActivity activity = home(station[0]);
            ListView news = page(activity).findViewById(R.id.main_home_listview);
            TestSupport.waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 1);
            assertEquals(station[1], text(news.getAdapter().getView(0, null, news), R.id.news_title));
            clickRow(news, 0);
            // Row 0 is expected to open NewsActivity on that station's first news page.
            assertEquals("/page/" + station[0] + "/news/1.html", loaded(opened(activity, NewsActivity.class), R.id.webview));
        }
    }

    @Test
    public void moreOpensTheMessageCenterWhoseThreeTabsFill() {
        MainActivity activity = home("QDZ");
        ListView news = page(activity).findViewById(R.id.main_home_listview);
        TestSupport.waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 1);
        // The footer is the adapter's last position, count - 1.
        int footer = news.getAdapter().getCount() - 1;
        // The click listener sits on ll_find_more inside the footer view that getView builds, so
        // the click goes to that child view rather than through the list's item click.
        news.getAdapter().getView(footer, null, news).findViewById(R.id.ll_find_more).performClick();
        Intent intent = opened(activity, MessageCenterActivity.class);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        View bar = center.getWindow().getDecorView();
        // The title and the three tab labels are joined with spaces so one assertion checks all
        // four texts.
        assertEquals("消息中心 新闻资讯 发售栏 改签退票栏", text(bar, R.id.tv_title) + " " + text(bar, R.id.tv_tab3_left1) + " "
                + text(bar, R.id.tv_tab3_middle1) + " " + text(bar, R.id.tv_tab3_right1));
        ListView list = newsList(center);
        assertEquals("青岛站端午假期运输工作启动", text(list.getAdapter().getView(0, null, list), R.id.news_title));
        // Row 1 of the message center's news list opens the second news page, read from the "url"
        // extra of the next started intent.
        clickRow(list, 1);
        assertTrue(next(center).getStringExtra("url").endsWith("/page/QDZ/news/2.html"));
        // Tabs 1 and 2 hold WebViews; tab() switches to them, which moves the pager two pages away
        // from tab 0.
        assertEquals("/page/QDZ/TKT_SAILWINDOW.html", tabPage(center, 1));
        assertEquals("/page/QDZ/TKT_RETURNORALTER.html", tabPage(center, 2));

        // Paging back rebuilds the news tab's view: its new list must get the news again.
        ListView rebuilt = newsList(center);
        // Coming back from tab 2 must give a new list view, so the check below proves the rebuilt
        // list fetched the news again rather than keeping the old adapter.
        assertTrue(rebuilt != list);
        assertEquals(4, rebuilt.getAdapter().getCount());
    }

    private static Fragment tab(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Selecting the tab and then idling the main looper lets the pager create that fragment's
        // view before getView() is called on it.
        pager.setCurrentItem(index);
        shadowOf(getMainLooper()).idle();
        // Relies on the adapter's getItem handing back the fragment the pager shows at that index.
        return ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static ListView newsList(Activity activity) {
        ListView list = tab(activity, 0).getView().findViewById(R.id.id_listview);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String tabPage(Activity activity, int index) {
        return pagePath(tab(activity, index).getView().findViewById(R.id.webview));
    }

    @Test
    public void carouselShowsTheHomeNoticesAndATapOpensTheNoticesDetails() throws Exception {
        // Each entry holds the station code, the title of its first home notice and the title-bar
        // colour name the details screen should get.
        String[][] stations = {{"QDZ", "端午假期增开列车公告", "red"}, {"QDBZ", "北广场停车场收费调整", "blue"}};
        for (String[] station : stations) {
            View root = page(home(station[0]));
            // tv_desc shows the title of the carousel's current notice; waiting on it means the
            // notices have arrived from the server.
            TestSupport.waitFor(() -> station[1].equals(text(root, R.id.tv_desc)));
            // One indicator dot per home notice: four for each station with the server's default
            // data.
            assertEquals(4, ((LinearLayout) root.findViewById(R.id.ll_point_container)).getChildCount());
            ViewPager carousel = root.findViewById(R.id.viewpager);
            // getChildAt(0) needs at least one laid-out page.
            laidOut(carousel, 1);
            carousel.getChildAt(0).performClick();
            Intent intent = opened(main.get(), LunBoTuDetailsActivity.class);
            // The "position" extra carries the notice's title and "titleColor" the colour name;
            // both feed the details screen's title bar below.
            assertEquals(station[1], intent.getStringExtra("position"));
            assertEquals(station[2], intent.getStringExtra("titleColor"));

            LunBoTuDetailsActivity details = Robolectric.buildActivity(LunBoTuDetailsActivity.class, intent).setup().get();
            assertEquals("/page/" + station[0] + "/notice/1.html", pagePath(details.findViewById(R.id.web_view_b)));
            assertEquals(station[1], text(details.getWindow().getDecorView(), R.id.tv_lun_bo_title));
            // "red" maps to the QDZ red and any other name to the navigation blue.
            int color = station[2].equals("red") ? R.color.red_qingdaozhan : R.color.blue_navigation;
            assertEquals(details.getResources().getColor(color),
                    ((ColorDrawable) details.findViewById(R.id.lun_bo_top_rela).getBackground()).getColor());
        }
    }

    @Test
    public void aCarouselOfTwoHomeNoticesShowsThemAndATapOpensTheNoticesDetails() throws Exception {
        // Reaches StationServer's static "data" object by reflection so this test can change which
        // QDBZ notices count as home notices.
        Field data = StationServer.class.getDeclaredField("data");
        data.setAccessible(true);
        com.alibaba.fastjson.JSONArray notices = ((com.alibaba.fastjson.JSONObject) data.get(null)).getJSONObject("notices").getJSONArray("QDBZ");
        // With notices 2 and 3 no longer marked HOME, the carousel should hold two notices, which
        // the dot count of 2 below checks.
        notices.getJSONObject(2).put("HOME", false);   // the server names two notices for the home page
        notices.getJSONObject(3).put("HOME", false);
        try {
            View root = page(home("QDBZ"));
            TestSupport.waitFor(() -> "北广场停车场收费调整".equals(text(root, R.id.tv_desc)));
            assertEquals(2, ((LinearLayout) root.findViewById(R.id.ll_point_container)).getChildCount());
            ViewPager carousel = root.findViewById(R.id.viewpager);
            laidOut(carousel, 1);
            carousel.getChildAt(0).performClick();
            Intent intent = opened(main.get(), LunBoTuDetailsActivity.class);
            LunBoTuDetailsActivity details = Robolectric.buildActivity(LunBoTuDetailsActivity.class, intent).setup().get();
            assertEquals("/page/QDBZ/notice/1.html", pagePath(details.findViewById(R.id.web_view_b)));
        } finally {
            notices.getJSONObject(2).put("HOME", true);
            notices.getJSONObject(3).put("HOME", true);
        }
    }

    @Test
    public void aSwitchedStationsHomePageShowsItsCarouselPictureFromTheTop() {
        // Set before the activity is built, so the page's views follow touch-mode focus rules as
        // after a real touch.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);   // a finger has touched the screen
        MainActivity activity = home("QDZ");
        TestSupport.waitFor(() -> "端午假期增开列车公告".equals(text(page(activity), R.id.tv_desc)));
        // The QDBZ radio button switches station, replacing the home page with QDBZ's; page() then
        // picks up the new fragment.
        activity.findViewById(R.id.rb_qdbz).performClick();
        View root = page(activity);
        View decor = activity.getWindow().getDecorView();   // laid out before the reply comes, as on a device
        // Measures and lays out the whole window at its current size, so the carousel's notices
        // arrive into a page that is already laid out.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        TestSupport.waitFor(() -> "北广场停车场收费调整".equals(text(root, R.id.tv_desc)));
        ViewPager carousel = root.findViewById(R.id.viewpager);
        // Three laid-out carousel pages are needed before the visible one can be searched for.
        laidOut(carousel, 3);
        View shown = null;
        // The page shown is the child whose left edge equals the pager's scrollX; if several
        // match, the last one found is kept.
        for (int i = 0; i < carousel.getChildCount(); i++) {
            if (carousel.getChildAt(i).getLeft() == carousel.getScrollX()) shown = carousel.getChildAt(i);
        }
        assertTrue("no picture where the carousel stands", shown instanceof ImageView);
        // The home page must not have scrolled down to follow the carousel.
        assertEquals(0, root.getScrollY());
    }

    @Test
    public void hotlinesAskFirstThenDial() {
        // With CALL_PHONE granted, confirming the dialog dials at once instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity activity = home("QDZ");
        View root = page(activity);
        root.findViewById(R.id.wlhotline).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("站长热线", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        // dialog_right is the cancel button and dialog_left the confirm button.
        dialog.findViewById(R.id.dialog_right).performClick();   // 取消: nothing is dialled
        assertNull(next(activity));

        root.findViewById(R.id.wlhotline).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
        Intent call = next(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());

        // 行李搬运 (grid item 10) offers the red-cap hotline.
        clickGridItem(root, 10);
        assertEquals("小红帽热线", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
        assertEquals("tel:13900000000", next(activity).getDataString());
    }

    /** Taps a home grid item by its index 0–11 (8 on the first page, 4 on the second). */
    private static void clickGridItem(View root, int index) {
        ViewPager grid = root.findViewById(R.id.vp);
        // Eight items fill each grid page, so index / 8 is the page: for index 10 the pager moves
        // to page 1 and waits for at least 2 children.
        grid.setCurrentItem(index / 8);
        laidOut(grid, index / 8 + 1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Children need not be in page order, so each page's first item id is compared with
            // index / 8 * 8 (8 for index 10), and the row clicked is index % 8 (2 for index 10).
            AdapterView<?> page = (AdapterView<?>) grid.getChildAt(i);
            if (page.getAdapter().getItemId(0) == index / 8 * 8) {
                clickRow(page, index % 8);
                return;
            }
        }
        throw new AssertionError("no grid page for item " + index);
    }

    @Test
    public void gridOpensTheContentPagesAndSendsLoggedOutUsersToLogIn() throws Exception {
        for (String unit : new String[]{"QDZ", "QDBZ"}) {
            MainActivity activity = home(unit);
            View root = page(activity);
            // Each entry is a grid index, the screen it must open and the page that screen's
            // WebView must load, the page path being prefixed with the station code.
            Object[][] pages = {{7, LuggageTransportationActivity.class, "QDR_TRAIN_LUGGAGE"},
                    {8, FreightActivity.class, "QDR_TRAIN_CARGOSRV"}, {11, StationBusinessActivity.class, "QDR_STATIONBUSINESS"}};
            for (Object[] p : pages) {
                clickGridItem(root, (Integer) p[0]);
                assertEquals("/page/" + unit + "/" + p[2] + ".html", loaded(opened(activity, (Class<?>) p[1]), R.id.webview));
            }
            // The offline state set in setUp sends these three items to the login screen; opened()
            // fails the test if another screen starts.
            for (int item = 4; item <= 6; item++) {   // 预约服务, 失物公告, 投诉咨询
                clickGridItem(root, item);
                opened(activity, LoginAndRegistActivity.class);
            }
        }
    }

    @Test
    public void sunshineHomeBannerAndTabOpenEachStationsPages() throws Exception {
        // Per station: its code, its sunshine banner image, the screen that banner opens, that
        // screen's page, the screens of the sunshine tab's rows in order, and the page the first
        // row's screen loads.
        Object[][] stations = {
                {"QDZ", R.id.image_yangguang_jiayuan, SunshineHomeActivity.class, "QDSS_QDZ_BRANDSERVICE",
                        new Class<?>[]{SuperMarketActivity.class, SunClubActivity.class, TravelersComlainActivity.class,
                                OnLineServiceActivity.class, SelfServerActivity.class}, "QDSS_QDZ_SUNSHINESUPERMARKET"},
                {"QDBZ", R.id.image_yangguangjiayuan_blue, QDBZSunshineHomeActivity.class, "QDSS_QDBZ_BRANDSERVICE",
                        new Class<?>[]{WangxiaSpeedActivity.class, WanglinSmileActivity.class, ChunyuserverActivity.class,
                                XiaoxuanControlActivity.class}, "QDSS_QDBZ_WXSPEED"}};
        for (Object[] s : stations) {
            String unit = (String) s[0];
            MainActivity activity = home(unit);
            page(activity).findViewById((Integer) s[1]).performClick();
            assertEquals("/page/" + unit + "/" + s[3] + ".html", loaded(opened(activity, (Class<?>) s[2]), R.id.webview));

            ((RadioButton) activity.findViewById(R.id.tab_sunshine)).performClick();
            ListView rows = page(activity).findViewById(R.id.id_listview);
            Class<?>[] screens = (Class<?>[]) s[4];
            // One list row per expected screen.
            assertEquals(screens.length, rows.getAdapter().getCount());
            Intent first = null;
            for (int i = 0; i < screens.length; i++) {
                clickRow(rows, i);
                Intent intent = opened(activity, screens[i]);
                // Only the first row's intent is kept, to check its page after every row has been
                // tapped.
                first = first == null ? intent : first;
            }
            assertEquals("/page/" + unit + "/" + s[5] + ".html", loaded(first, R.id.webview));
        }
    }
}
