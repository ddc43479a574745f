/*
 * Exercises the timetable screen's two tabs, search by train number and search from station to
 * station, together with the station picker, the date picker and the train list's sorting. openTab
 * builds a fresh TrainTimeActivity into the activity field, which waitForStarted and the later
 * reads rely on, so it must be called before them. Queries go to the in-process backend, and each
 * result screen is built from the intent the previous one started. The picker tests drive
 * StationSearchActivity and DateSelectionActivity directly with typed text and touch events, and
 * the last test feeds the list screen hand-made trains.
 */
package com.cyvonia.app.qingdaonorthstation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.app.MyApp;
import com.cyvonia.app.qingdaonorthstation.custom.SortModel;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeDetailsEntityData;
import com.cyvonia.app.qingdaonorthstation.domain.LineTimeEntityData;
import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;
import com.cyvonia.app.qingdaonorthstation.ui.DateSelectionActivity;
import com.cyvonia.app.qingdaonorthstation.ui.LineTimeDetailActivity;
import com.cyvonia.app.qingdaonorthstation.ui.StationSearchActivity;
import com.cyvonia.app.qingdaonorthstation.ui.TrainTicketListActivity;
import com.cyvonia.app.qingdaonorthstation.ui.TrainTimeActivity;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/** Train timetable by number and station to station, the station picker and the date picker. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    /**
     * Set by openTab and null until then.
     */
    private TrainTimeActivity activity;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.station("QDZ");
    }

    /** 列车时刻 as the home grid opens it; returns the root view of tab page (0 车次查询, 1 站站查询). */
    private View openTab(int page) {
        activity = Robolectric.buildActivity(TrainTimeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(page);
        // The page change and the fragment creation run on the main looper, which is advanced 100
        // ms before the fragment's view is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment fragment = ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return fragment.getView();
    }

    private Intent waitForStarted(Class<?> cls) {
        return TestSupport.started(activity, cls);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // Reads the station name of every row in the adapter's current, filtered contents.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((SortModel) list.getAdapter().getItem(i)).getName());
        return out;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void byNumberShowsTheTrainsStops() {
        View page = openTab(0);
        ((EditText) page.findViewById(R.id.et_car_number)).setText("g196");
        // The number is typed in lower case, yet it reaches the detail screen as G196.
        page.findViewById(R.id.btn_query_line).performClick();
        Intent intent = waitForStarted(LineTimeDetailActivity.class);
        assertEquals("G196", intent.getStringExtra("line_name"));
        // The stops travel as a serializable list extra, five for this train.
        List<LineTimeDetailsEntityData> stops = (List<LineTimeDetailsEntityData>) intent.getSerializableExtra("list");
        assertEquals(5, stops.size());

        LineTimeDetailActivity detail = Robolectric.buildActivity(LineTimeDetailActivity.class, intent).setup().get();
        assertEquals("G196次时刻表", text(detail.getWindow().getDecorView(), R.id.tv_title));
        ListView left = detail.findViewById(R.id.listView_left);
        // The left column lists station names, and index 4, the last stop, is 北京南.
        assertEquals("北京南", left.getAdapter().getItem(4));
        ListView table = detail.findViewById(R.id.id_listview);
        // The first row shows 始发 in place of a stop time, row 1 shows its 3分 stop, and the last
        // row shows 终点.
        View first = table.getAdapter().getView(0, null, table);
        assertEquals("始发", text(first, R.id.time_table_time));
        assertEquals("07:00", text(first, R.id.time_table_start));
        assertEquals("3分", text(table.getAdapter().getView(1, null, table), R.id.time_table_time));
        assertEquals("终点", text(table.getAdapter().getView(4, null, table), R.id.time_table_time));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void stationToStationThroughThePickerListsTrainsInTimeOrderThenStops() {
        View page = openTab(1);
        // Tapping the start field opens the picker for a result, and the trianName extra start
        // tells it which field is being chosen.
        page.findViewById(R.id.et_tickets_start).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("start", request.intent.getStringExtra("trianName"));

        StationSearchActivity picker = Robolectric.buildActivity(StationSearchActivity.class, request.intent).setup().get();
        EditText start = picker.findViewById(R.id.select_start_station);
        EditText end = picker.findViewById(R.id.select_end_station);
        ListView list = picker.findViewById(R.id.country_lvcountry);
        // Focus decides which field the list fills. Typing the pinyin prefix qingdaob leaves a
        // single station, and clicking it sets the start field.
        start.requestFocus();
        start.setText("qingdaob");
        assertEquals(Arrays.asList("青岛北"), names(list));
        list.performItemClick(null, 0, 0);
        assertEquals("青岛北", start.getText().toString());
        end.requestFocus();
        // The initials wf narrow the list to 潍坊, and choosing the end station finishes the picker
        // with result 1.
        end.setText("wf");
        assertEquals(Arrays.asList("潍坊"), names(list));
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());

        // Robolectric does not deliver the picker's result by itself, so its code and intent are
        // handed to the timetable screen here.
        shadowOf(activity).receiveResult(request.intent, 1, shadowOf(picker).getResultIntent());
        assertEquals("青岛北", text(page, R.id.et_tickets_start));
        assertEquals("潍坊", text(page, R.id.et_tickets_end));
        page.findViewById(R.id.btn_query_train).performClick();
        Intent intent = waitForStarted(TrainTicketListActivity.class);

        TrainTicketListActivity result = Robolectric.buildActivity(TrainTicketListActivity.class, intent).setup().get();
        ListView trains = result.findViewById(R.id.lv_train_tickets_list);
        List<String> numbers = new ArrayList<>();
        // Start times are zero-padded HH:mm strings, so compareTo orders them as times. Each must
        // be no earlier than the one before, and the first is compared with the empty string,
        // which every time passes.
        String previous = "";
        for (int i = 0; i < trains.getAdapter().getCount(); i++) {
            LineTimeEntityData train = (LineTimeEntityData) trains.getAdapter().getItem(i);
            numbers.add(train.TRAIN);
            String time = train.STATION.get(0).getSTARTTIME();
            assertTrue(numbers + " " + time, time.compareTo(previous) >= 0);
            previous = time;
        }
        // Compared as sets, so this checks only which trains come back, not their order.
        assertEquals(new HashSet<>(Arrays.asList("G196", "G228", "D6001", "K286", "7052")), new HashSet<>(numbers));
        // Clicking row 1 opens the stops for the train shown in that row.
        trains.performItemClick(null, 1, 1);
        Intent stops = shadowOf(result).getNextStartedActivity();
        assertEquals(LineTimeDetailActivity.class.getName(), stops.getComponent().getClassName());
        assertEquals(numbers.get(1), stops.getStringExtra("line_name"));
    }

    @Test
    public void emptyFieldsAreRefused() {
        View byNumber = openTab(0);
        // An empty number is refused before any request, so its toast is read at once; an unknown
        // number is refused only after an answer, so that toast is awaited.
        byNumber.findViewById(R.id.btn_query_line).performClick();
        assertEquals("车次不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) byNumber.findViewById(R.id.et_car_number)).setText("G1");
        byNumber.findViewById(R.id.btn_query_line).performClick();
        TestSupport.waitFor(() -> "未查询到G1次列车".equals(ShadowToast.getTextOfLatestToast()));

        // The station tab's fragment is taken from the same adapter without switching to it, and
        // only the end station is set.
        View byStation = ((MyFragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(1).getView();
        ((EditText) byStation.findViewById(R.id.et_tickets_end)).setText("潍坊");
        byStation.findViewById(R.id.btn_query_train).performClick();
        // This refusal is awaited rather than read at once, it names the STARTSTATION parameter,
        // and no screen starts.
        TestSupport.waitFor(() -> "缺少参数STARTSTATION".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);

        // A picker opened with an end name that matches no station refuses the tap on its title
        // bar and stays open.
        Intent intent = new Intent().putExtra("trianName", "start").putExtra("startName", "青岛").putExtra("endName", "不存在");
        StationSearchActivity picker = Robolectric.buildActivity(StationSearchActivity.class, intent).setup().get();
        picker.findViewById(R.id.tv_title_bar).performClick();
        assertEquals("到达站不对，请重新选择", ShadowToast.getTextOfLatestToast());
        assertTrue(!picker.isFinishing());
    }

    @Test
    public void historyKeepsSixRoutesAndTheClearControlStillClears() {
        // Five routes go into memory and into the info preferences under the stationNumberSize and
        // stationNumber_ keys, so the screen's history starts with five routes.
        String[] routes = {"青岛——北京", "青岛——济南", "青岛——潍坊", "青岛——高密", "青岛——徐州"};
        MyApp.getInstance().memoryStationList.addAll(Arrays.asList(routes));
        Utils.setArrayList(RuntimeEnvironment.getApplication(), MyApp.getInstance().memoryStationList, "stationNumberSize", "stationNumber_");
        View page = openTab(1);
        ((EditText) page.findViewById(R.id.et_tickets_start)).setText("青岛北");
        ((EditText) page.findViewById(R.id.et_tickets_end)).setText("烟台");
        // The new query adds its route as the sixth, shown in memory_station6, and the stored
        // count becomes 6.
        page.findViewById(R.id.btn_query_train).performClick();
        waitForStarted(TrainTicketListActivity.class);

        assertEquals("青岛北——烟台", text(page, R.id.memory_station6));
        assertEquals(View.VISIBLE, page.findViewById(R.id.memory_station6).getVisibility());
        assertEquals(6, RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).getInt("stationNumberSize", 0));
        // memory_station2 holds the second stored route, 青岛——济南, and tapping it fills the end
        // field with 济南, the part after the separator.
        page.findViewById(R.id.memory_station2).performClick();
        assertEquals("济南", text(page, R.id.et_tickets_end));

        TextView clear = page.findViewById(R.id.memory_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clearing empties both the in-memory list and the stored count, and hides the slots as
        // well as the clear control itself.
        clear.performClick();
        assertTrue(MyApp.getInstance().memoryStationList.isEmpty());
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).getInt("stationNumberSize", -1));
        for (int id : new int[]{R.id.memory_station1, R.id.memory_station6, R.id.memory_clear}) assertEquals(View.GONE, page.findViewById(id).getVisibility());
    }

    @Test
    public void pickerFiltersByNameFullPinyinOrInitialsAndJumpsByLetter() {
        Intent intent = new Intent().putExtra("trianName", "end").putExtra("startName", "").putExtra("endName", "");
        StationSearchActivity picker = Robolectric.buildActivity(StationSearchActivity.class, intent).setup().get();
        EditText start = picker.findViewById(R.id.select_start_station);
        ListView list = picker.findViewById(R.id.country_lvcountry);
        // With nothing typed, the list holds every station in MyApp's source list.
        assertEquals(MyApp.getInstance().sourceDateList.size(), list.getAdapter().getCount());
        // One field filters by Chinese name, by full pinyin or by initials, and emptying it brings
        // back the whole list with 北京 first.
        start.setText("济南");
        assertEquals(Arrays.asList("济南", "济南西"), names(list));
        start.setText("jiaozhou");
        assertEquals(Arrays.asList("胶州", "胶州北"), names(list));
        start.setText("qdb");
        assertEquals(Arrays.asList("青岛北"), names(list));
        start.setText("");
        assertEquals("北京", names(list).get(0));

        View sideBar = picker.findViewById(R.id.sidrbar);
        // The side bar is split evenly into 27 slots, A to Z then #. W is index 22, so the middle
        // of its slot is height × 22.5 / 27, for example 450 px on a 540 px bar.
        float y = sideBar.getHeight() * (22 + 0.5f) / 27;   // "W" in A..Z,#
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The touched letter is shown in the dialog view straight away.
        assertEquals("W", text(picker.getWindow().getDecorView(), R.id.dialog));
        // Once the list has scrolled, its first visible row is the first station filed under W,
        // 威海.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("威海", ((SortModel) list.getAdapter().getItem(list.getFirstVisiblePosition())).getName());
    }

    @Test
    public void aTappedDayIsReturnedPadded() {
        Intent intent = new Intent().putExtra("flag", "train_date");
        DateSelectionActivity picker = Robolectric.buildActivity(DateSelectionActivity.class, intent).setup().get();
        View month = picker.findViewById(R.id.main_dp);
        // c is moved to the first of this month. DAY_OF_WEEK - 1 puts Sunday in column 0, and the
        // 9th is 8 cells after the 1st, so a month starting on a Wednesday (4) gives cell = 3 + 8
        // = 11.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + 8;   // the 9th
        // The month view is taken as seven columns and eight rows, with day rows starting at the
        // third. Cell 11 lands in column 11 % 7 = 4 at y = height / 8 × (1 + 2.5), and the 0.5
        // aims at the cell's centre.
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f), y = month.getHeight() / 8f * (cell / 7 + 2.5f);
        long now = SystemClock.uptimeMillis();
        // A down followed by an up at the same point makes the tap the month view acts on.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The picker finishes with result 5 and returns the date as year-MM-09, with the month
        // padded to two digits.
        assertTrue(picker.isFinishing());
        assertEquals(5, shadowOf(picker).getResultCode());
        assertEquals(String.format("%d-%02d-09", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1),
                shadowOf(picker).getResultIntent().getStringExtra("date"));
    }

    /** Trains with equal start times: the list sorts (it used to break the sort's contract and crash). */
    @Test
    public void equalStartTimesSortWithoutBreakingTheContract() {
        // Seed 0 gives the same 40 start times on every run. With only 08:00, 08:01 and 08:02 to
        // draw from, at least 14 trains share one start time, so the sort must handle ties
        // consistently.
        ArrayList<LineTimeEntityData> data = new ArrayList<>();
        Random random = new Random(0);
        for (int i = 0; i < 40; i++) {
            LineTimeDetailsEntityData stop = new LineTimeDetailsEntityData();
            stop.STARTTIME = "08:0" + random.nextInt(3);
            LineTimeEntityData train = new LineTimeEntityData();
            train.TRAIN = "T" + i;
            train.INTERVALTIME = "01:00";
            train.STATION = new ArrayList<>(Arrays.asList(stop));
            data.add(train);
        }
        // The trains go in as the dataList extra, and the list must show all 40, with the earliest
        // time first and the latest last.
        TrainTicketListActivity list = Robolectric.buildActivity(TrainTicketListActivity.class,
                new Intent().putExtra("dataList", data)).setup().get();
        ListView trains = list.findViewById(R.id.lv_train_tickets_list);
        assertEquals(40, trains.getAdapter().getCount());
        assertEquals("08:00", ((LineTimeEntityData) trains.getAdapter().getItem(0)).STATION.get(0).STARTTIME);
        assertEquals("08:02", ((LineTimeEntityData) trains.getAdapter().getItem(39)).STATION.get(0).STARTTIME);
    }
}
