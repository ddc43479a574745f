/*
 * Checks the travel tips screen (WarmPromptActivity) under Robolectric. Each test first picks a
 * station with station(), which writes a static field and a preference, and only then builds the
 * activity. The tab tests switch the ViewPager to a page, read the labels of that page's list, and
 * click each row to check which activity it starts. The page tests build each page activity
 * directly and wait until its WebView has loaded a page from the backend. One test checks the case
 * where the station has no data for a page.
 */
package com.cyvonia.app.qingdaonorthstation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;
import com.cyvonia.app.qingdaonorthstation.ui.BusinessTimeActivity;
import com.cyvonia.app.qingdaonorthstation.ui.BuyTicketsNoticeActivity;
import com.cyvonia.app.qingdaonorthstation.ui.CheckAndStopCheckActivity;
import com.cyvonia.app.qingdaonorthstation.ui.ChildTicketActivity;
import com.cyvonia.app.qingdaonorthstation.ui.GaiqianActivity;
import com.cyvonia.app.qingdaonorthstation.ui.GoodsSpecificationActivity;
import com.cyvonia.app.qingdaonorthstation.ui.IDVerificationActivity;
import com.cyvonia.app.qingdaonorthstation.ui.OutageActivity;
import com.cyvonia.app.qingdaonorthstation.ui.PeriodActivity;
import com.cyvonia.app.qingdaonorthstation.ui.PlatformActivity;
import com.cyvonia.app.qingdaonorthstation.ui.RailwayInsuranceActivity;
import com.cyvonia.app.qingdaonorthstation.ui.RefundActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SecurityActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SoldierActivity;
import com.cyvonia.app.qingdaonorthstation.ui.StudentTicketActivity;
import com.cyvonia.app.qingdaonorthstation.ui.WarmPromptActivity;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Travel tips (温馨提示) — station notices, ticket guide, boarding guide and their 15 pages. */
@RunWith(RobolectricTestRunner.class)
public class TravelTipsTest {

    /** Each page of the three tabs with the TYPE it asks the backend for. */
    private static final Object[][] PAGES = {
            {BusinessTimeActivity.class, "QDR_STAN_OFFICEHOUR"}, {PeriodActivity.class, "QDR_STAN_TICKETPRESALEPERIOD"},
            {OutageActivity.class, "QDR_STAN_TRAINSTOP"}, {BuyTicketsNoticeActivity.class, "QDR_TKT_TICKETNOTICE"},
            {RefundActivity.class, "QDR_TKT_REFUNDNOTICE"}, {GaiqianActivity.class, "QDR_TKT_CHANGENOTICE"},
            {RailwayInsuranceActivity.class, "QDR_TKT_RAILWAYINSURANCE"}, {StudentTicketActivity.class, "QDR_TKT_STUDENT"},
            {ChildTicketActivity.class, "QDR_TKT_CHILD"}, {SoldierActivity.class, "QDR_TKT_DISABLEDSOLDIER"},
            {IDVerificationActivity.class, "QDR_TKT_IDENTITYVERIFY"}, {SecurityActivity.class, "QDR_TRAIN_SECCHECKIN"},
            {PlatformActivity.class, "QDR_TRAIN_STATIONPOS"}, {GoodsSpecificationActivity.class, "QDR_TRAIN_FREEITEM"},
            {CheckAndStopCheckActivity.class, "QDR_TRAIN_CHECKTICKET"}};

    /**
     * Runs before every test. The page tests and the no-data test wait for backend replies, so
     * each test needs the server running whatever order the tests run in.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /** The state the main screen's station switch leaves: the station code and its theme colour id. */
    private static void station(String unit) {
        // This must run before an activity is built; openTips and the page tests call it first.
        // STATIONSTATE is static, so the value stays set across tests until the next call.
        Utils.STATIONSTATE = unit;
        // Only "QDZ" gets the red colour; any other code, "QDBZ" included, gets the blue one.
        // commit() writes synchronously, so the value is stored before the next activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit()
                .putInt("color", unit.equals("QDZ") ? R.color.red_qingdaozhan : R.color.blue_navigation).commit();
    }

    /**
     * Switches the pager to the given page and returns that page's list, with page 0, 1 and 2
     * being the three tabs.
     */
    private static ListView tab(Activity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(page);
        // Idling the main looper runs the pending fragment work after the page switch, so the
        // fragment's view exists before getView() is called on it.
        shadowOf(getMainLooper()).idle();
        return ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.id_listview);
    }

    /**
     * Returns each row's label, in adapter order. A new view is built for each position by passing
     * a null convertView, and its adapter_just_text view is read. An empty adapter gives an empty
     * list.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.adapter_just_text)).getText().toString());
        }
        return out;
    }

    /** Taps each row in turn and checks the screen it starts. */
    private static void assertRowsOpen(Activity activity, ListView list, Class<?>... screens) {
        // The count is checked first, so an extra or missing row fails here instead of being
        // skipped by the loop.
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // The position is passed as both the position and the id.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            // getNextStartedActivity takes the next intent off the shadow's queue. Each pass
            // therefore checks the intent started by this click, not an earlier one.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The row number in the message shows which click started the wrong screen.
            assertEquals("row " + i, screens[i].getName(), started.getComponent().getClassName());
        }
    }

    /**
     * The station is set before buildActivity. setup() then takes the activity through create,
     * start and resume, so its views and tabs exist when the test reads them.
     */
    private static WarmPromptActivity openTips(String unit) {
        station(unit);
        return Robolectric.buildActivity(WarmPromptActivity.class).setup().get();
    }

    @Test
    public void stationNoticesTabListsTheThreeNoticesAndOpensThem() {
        WarmPromptActivity activity = openTips("QDZ");
        assertEquals("温馨提示", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // tv_tab3_left1 is the label of the first tab, the one tab(activity, 0) opens below.
        assertEquals("车站公告", ((TextView) activity.findViewById(R.id.tv_tab3_left1)).getText().toString());
        ListView list = tab(activity, 0);
        assertEquals(Arrays.asList("营业时间", "车票预售期", "停运信息"), rows(list));
        assertRowsOpen(activity, list, BusinessTimeActivity.class, PeriodActivity.class, OutageActivity.class);
    }

    @Test
    public void ticketGuideTabOpensItsEightPagesInOrder() {
        WarmPromptActivity activity = openTips("QDZ");
        ListView list = tab(activity, 1);
        assertEquals(Arrays.asList("购票须知", "退票须知", "改签、变更到站须知", "铁路保险", "学生票", "儿童票", "残疾、军人指南", "互联网身份核验"),
                rows(list));
        assertRowsOpen(activity, list, BuyTicketsNoticeActivity.class, RefundActivity.class, GaiqianActivity.class,
                RailwayInsuranceActivity.class, StudentTicketActivity.class, ChildTicketActivity.class,
                SoldierActivity.class, IDVerificationActivity.class);
    }

    @Test
    public void boardingGuideHasThePlatformPageOnlyAtQingdaoNorth() {
        // At "QDZ" the boarding tab has three rows; at "QDBZ" it has four, with 站台地标 in second
        // place opening PlatformActivity.
        WarmPromptActivity qdz = openTips("QDZ");
        ListView list = tab(qdz, 2);
        assertEquals(Arrays.asList("安检进站须知", "免费携带物品规格", "检票和停检须知"), rows(list));
        assertRowsOpen(qdz, list, SecurityActivity.class, GoodsSpecificationActivity.class, CheckAndStopCheckActivity.class);

        WarmPromptActivity qdbz = openTips("QDBZ");
        list = tab(qdbz, 2);
        assertEquals(Arrays.asList("安检进站须知", "站台地标", "免费携带物品规格", "检票和停检须知"), rows(list));
        assertRowsOpen(qdbz, list, SecurityActivity.class, PlatformActivity.class, GoodsSpecificationActivity.class,
                CheckAndStopCheckActivity.class);
    }

    @Test
    public void everyPageLoadsItsStationsPageFromTheBackend() {
        // station() is set once for each unit, and every page activity for that unit is built
        // after it.
        for (String unit : new String[]{"QDZ", "QDBZ"}) {
            station(unit);
            for (Object[] page : PAGES) {
                // The only page skipped is PlatformActivity at "QDZ", so that loop checks 14 pages
                // and the "QDBZ" loop checks all 15.
                if (unit.equals("QDZ") && page[0] == PlatformActivity.class) {
                    continue;   // not listed at 青岛站; see the no-data test
                }
                // PAGES holds plain Objects, so the class needs an unchecked cast before
                // Robolectric can build it.
                @SuppressWarnings("unchecked")
                Activity activity = Robolectric.buildActivity((Class<? extends Activity>) page[0]).setup().get();
                WebView web = activity.findViewById(R.id.webview);
                // The page address arrives from the backend after the activity is built. The test
                // polls until the WebView has loaded something instead of reading it at once.
                TestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
                String url = shadowOf(web).getLastLoadedUrl();
                // Only the part from "/page/" on is compared, so the host and port do not matter.
                // For example, StudentTicketActivity at "QDBZ" must load
                // ".../page/QDBZ/QDR_TKT_STUDENT.html".
                assertEquals(page[0] + " at " + unit, "/page/" + unit + "/" + page[1] + ".html",
                        url.substring(url.indexOf("/page/")));
            }
        }
    }

    @Test
    public void pageTheStationHasNoDataForShowsNoData() {
        station("QDZ");
        PlatformActivity activity = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        // The test waits for the 暂无数据 toast, which shows the reply has been handled, before
        // checking that the WebView loaded no address.
        TestSupport.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
