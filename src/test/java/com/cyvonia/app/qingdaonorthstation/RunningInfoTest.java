/*
 * Checks the running-information screen, which opens with a notice dialog and then shows three
 * tabs of train notices, each filled from its own reply by the in-process backend. open stores the
 * station state and theme colour first, then builds the screen. tab switches the pager and waits
 * until that page has either a list adapter or a visible no-data view, and lines reads one text
 * column from every row. The station unit decides which notices come back, so QDBZ finds its
 * stopped tab empty.
 */
package com.cyvonia.app.qingdaonorthstation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;
import com.cyvonia.app.qingdaonorthstation.ui.KaixingInfoActivity;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Running information (开行信息) — added, stopped and late trains. */
@RunWith(RobolectricTestRunner.class)
public class RunningInfoTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /** The state the main screen's station switch leaves, then the screen as the home grid opens it. */
    private static KaixingInfoActivity open(String unit) {
        // Unlike TestSupport.station, this picks blue for any unit other than QDZ; for QDZ and
        // QDBZ the two give the same colour.
        Utils.STATIONSTATE = unit;
        RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit()
                .putInt("color", unit.equals("QDZ") ? R.color.red_qingdaozhan : R.color.blue_navigation).commit();
        KaixingInfoActivity activity = Robolectric.buildActivity(KaixingInfoActivity.class).setup().get();
        // Advances the main looper's clock by 200 ms, running anything posted for that span,
        // before the test reads the notice dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /** Shows the tab and waits until its fragment has its reply: a filled list or the no-data view. */
    private static View tab(KaixingInfoActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The page change and the fragment's view need the looper idled before the root is read.
        pager.setCurrentItem(page);
        shadowOf(getMainLooper()).idle();
        View root = ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        ListView list = root.findViewById(R.id.id_listview);
        // A tab without notices shows the no-data view instead, so either condition ends the wait.
        TestSupport.waitFor(() -> list.getAdapter() != null || root.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        return root;
    }

    private static List<String> lines(View root, int lineId) {
        ListView list = root.findViewById(R.id.id_listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(lineId)).getText().toString());
        }
        return out;
    }

    @Test
    public void noticeDialogThenEachTabListsItsOwnTrains() {
        KaixingInfoActivity activity = open("QDZ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("本功能及查询结果仅作为参考，准确信息以车站公告为准。",
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // The left button closes the notice, after which the tabs can be driven.
        dialog.findViewById(R.id.dialog_left).performClick();
        assertFalse(dialog.isShowing());

        // 增开 and 停运 both ask with the method name "TRAINPLAN" at once: each list holds its own reply.
        View added = tab(activity, 0);
        assertEquals(Arrays.asList("6月1日至6月30日，青岛至北京南增开G9002次，青岛站08:05开。", "周末青岛至济南增开D6063次，青岛站17:20开。",
                "暑运期间青岛至上海虹桥增开G9006次，青岛站13:40开。"), lines(added, R.id.tv_line1));
        assertEquals(Arrays.asList("2025-05-25 10:00", "2025-05-24 09:30", "2025-05-20 16:00"), lines(added, R.id.tv_line2));
        View stopped = tab(activity, 1);
        assertEquals(Arrays.asList("6月3日青岛至潍坊7052次停运一天。", "6月5日、6日青岛至烟台D6091次停运。"), lines(stopped, R.id.tv_line1));
        View late = tab(activity, 2);
        // The late tab is checked by its row count and by the start of its first row, with the
        // assertion message showing that row on failure.
        List<String> lateRows = lines(late, R.id.tv_line1);
        assertEquals(6, lateRows.size());
        assertTrue(lateRows.get(0), lateRows.get(0).startsWith("7052次（青岛—潍坊）青岛站计划06:10开，晚点5分钟"));
    }

    @Test
    public void stationWithoutStoppedTrainsShowsTheNoDataView() {
        // For QDBZ the stopped tab shows the no-data view and hides the list, while its added tab
        // still lists two trains.
        KaixingInfoActivity activity = open("QDBZ");
        View stopped = tab(activity, 1);
        assertEquals(View.VISIBLE, stopped.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, stopped.findViewById(R.id.id_listview).getVisibility());
        View added = tab(activity, 0);
        assertEquals(2, lines(added, R.id.tv_line1).size());
        assertEquals(View.GONE, added.findViewById(R.id.nodata).getVisibility());
    }
}
