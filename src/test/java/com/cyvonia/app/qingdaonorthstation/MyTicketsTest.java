/*
 * Robolectric tests that drive the 我的 tab and the tickets screen end to end: logging in, adding,
 * editing and deleting journeys, opening a journey's stops, and the boarding reminder raised by an
 * alarm broadcast. Screens started for a result are never run through the system; the helpers read
 * the started intent and hand the result back with receiveResult. Checks cover the list rows, the
 * reminders stored under "MyTicketsList", the next AlarmManager alarm and the MediaPlayer the
 * reminder plays. Dialog helpers read only the most recently created dialog, so each prompt is
 * closed before the next one is read.
 */
package com.cyvonia.app.qingdaonorthstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.ui.AddItineraryActivity;
import com.cyvonia.app.qingdaonorthstation.ui.DateSelectionActivity;
import com.cyvonia.app.qingdaonorthstation.ui.LineTimeDetailActivity;
import com.cyvonia.app.qingdaonorthstation.ui.LoginAndRegistActivity;
import com.cyvonia.app.qingdaonorthstation.ui.MainActivity;
import com.cyvonia.app.qingdaonorthstation.ui.MyTicketsActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SplashActivity;
import com.cyvonia.app.qingdaonorthstation.ui.StationSearchActivity;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 我的 tab, my tickets (journeys) and the boarding reminder. */
@RunWith(RobolectricTestRunner.class)
public class MyTicketsTest {

    /**
     * Computed once when the class loads, as an ISO yyyy-MM-dd string. It is both the date handed
     * to the picker and the date at() uses, so expected reminder times use the same day as the
     * stored ones.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();
    /**
     * Maps a digit to the resource id name of its keypad key, so '1' becomes "one". For "G196"
     * fill presses G, one, nine, six.
     */
    private static final String[] DIGITS = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
    /**
     * Filled by the create listener registered in setUp; the last entry is taken as the alarm
     * sound.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        // Static station state and the stored colour are set before any activity in a test is
        // built.
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        Utils.STATIONSTATE = "QDZ";
        app.getSharedPreferences("info", 0).edit().putInt("color", R.color.red_qingdaozhan).commit();
        TestSupport.login("13912345678");
        // AlarmService is bound for real, and the alarm sound it opens is playable.
        System.setProperty("robolectric.bindRealServices", "true");
        // Registers the default alarm ringtone with a 60000 ms duration and no preparation delay,
        // so ShadowMediaPlayer can play that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Records every player as it is created, so a test can find the one the alarm service
        // opened.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        // Cleared so that real service binding does not carry over into tests run after this one.
        System.clearProperty("robolectric.bindRealServices");
    }

    private static void idle() {
        // Runs every task queued on the main looper up to now, such as work posted by click
        // handlers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the showing app dialog (Utils.showDiyDialog), "" when none shows. */
    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Yields null when no dialog was created, when the latest one is hidden, or when it has no
        // dialog_content view. Each of these gives "", so a comparison fails instead of throwing.
        TextView content = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_content);
        return content == null ? "" : content.getText().toString();
    }

    private static void press(int button) {
        // Throws if no dialog was ever created. The idle lets work posted by the button run before
        // the caller checks.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private MyTicketsActivity open(Intent intent) {
        MyTicketsActivity tickets = Robolectric.buildActivity(MyTicketsActivity.class, intent).setup().get();
        ListView list = tickets.findViewById(R.id.listview);
        // The list fills asynchronously. Waiting for either an adapter or the visible no-data view
        // lets an account with no journeys return too.
        TestSupport.waitFor(() -> list.getAdapter() != null || tickets.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        return tickets;
    }

    private static View row(MyTicketsActivity tickets, int i) {
        ListView list = tickets.findViewById(R.id.listview);
        // Passing a null convert view builds a fresh row from the adapter's data, without relying
        // on laid-out children.
        return list.getAdapter().getView(i, null, list);
    }

    private static int rows(MyTicketsActivity tickets) {
        ListView list = tickets.findViewById(R.id.listview);
        // Counts 0 when the adapter is missing or the list is hidden, which is the no-data state,
        // so a starting count works on an empty account.
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getCount();
    }

    /** Answers the picker the field opens, after checking it is the expected one. */
    private static void pick(AddItineraryActivity add, int field, Class<?> picker, int resultCode, Intent result) {
        // Clicking the field must start the picker for a result. The picker itself is never run:
        // its result is delivered straight back with the given code.
        add.findViewById(field).performClick();
        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), request.getComponent().getClassName());
        shadowOf(add).receiveResult(request, resultCode, result);
    }

    /** Fills the journey screen through the station picker, the date picker and the keypad; null skips a field. */
    private AddItineraryActivity fill(Intent request, String start, String end, String date, String train) {
        // One station result carries both start and end. An end of "" therefore tests an empty
        // destination while the start is still filled.
        AddItineraryActivity add = Robolectric.buildActivity(AddItineraryActivity.class, request).setup().get();
        if (start != null) {
            // Result code 1 for the station picker, 5 for the date picker; the codes are passed
            // through as given.
            pick(add, R.id.et_start_station, StationSearchActivity.class, 1, new Intent().putExtra("start", start).putExtra("end", end));
        }
        if (date != null) {
            pick(add, R.id.et_start_date, DateSelectionActivity.class, 5, new Intent().putExtra("date", date));
        }
        if (train != null) {
            add.findViewById(R.id.et_line_num).performClick();
            // The keypad is a popup window, and the latest popup the application shows is taken as
            // that keypad.
            View keys = shadowOf(app).getLatestPopupWindow().getContentView();
            for (char c : train.toCharArray()) {
                String key = Character.isDigit(c) ? DIGITS[c - '0'] : String.valueOf(c);
                // Key ids are resolved by name at run time, e.g. "nine" or "G", in the app's own
                // package.
                keys.findViewById(app.getResources().getIdentifier(key, "id", app.getPackageName())).performClick();
            }
            // The back key closes the keypad; the assertion then confirms every typed character
            // reached the field.
            keys.findViewById(R.id.back).performClick();
            assertEquals(train, text(add.getWindow().getDecorView(), R.id.et_line_num));
        }
        return add;
    }

    /** Submits, hands the result back to my tickets and waits for the prompt of the nearest reminder, then closes it. */
    private void submit(MyTicketsActivity tickets, Intent request, AddItineraryActivity add, String nearest) {
        add.findViewById(R.id.bt_add).performClick();
        // The form finishes only after it accepts the input; its result code and intent are then
        // delivered to the tickets screen by hand.
        TestSupport.waitFor(add::isFinishing);
        shadowOf(tickets).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The prompt names the nearest reminder, not the journey just sent. Adding D6001 at 09:10
        // after G196 at 07:00 still reports G196.
        TestSupport.waitFor(() -> dialog().equals(nearest + "次列车定时任务已开启"));
        press(R.id.dialog_left);
    }

    /** 添加, the form filled, submitted. */
    private void add(MyTicketsActivity tickets, String start, String end, String train, String nearest) {
        tickets.findViewById(R.id.tv_title_bar).performClick();
        // The same request intent is later passed to receiveResult so the tickets screen matches
        // the result to its request.
        Intent request = shadowOf(tickets).getNextStartedActivityForResult().intent;
        submit(tickets, request, fill(request, start, end, TOMORROW, train), nearest);
    }

    /** The started activities of that class (the record is shared by all activities, newest first). */
    private static List<Intent> started(MyTicketsActivity any, Class<?> type) {
        List<Intent> out = new ArrayList<>();
        // Drains the started-activity record, discarding intents of other classes. A call
        // therefore also empties the record, which one test uses before clicking.
        for (Intent i; (i = shadowOf(any).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                out.add(i);
            }
        }
        return out;
    }

    private List<String> reminders() {
        // Returns the stored reminders in the order kept, each as train + "_" + departure millis,
        // which the assertions compare exactly.
        return Utils.getArrayList(app, new ArrayList<>(), "MyTicketsList", "MyTicketsList_");
    }

    private static long at(String time) throws Exception {
        // Parses in the default time zone. For example, at("07:00") is tomorrow 07:00 local time
        // in epoch milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(TOMORROW + " " + time).getTime();
    }

    private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        // Takes the next alarm the shadow AlarmManager has recorded.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void myTabOpensLoginWhenLoggedOutElseTheNoticeThenMyTickets() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        ListView menu = main.findViewById(R.id.id_listview);
        // Sets the logged-out state directly on the singleton, with no logout flow.
        UserInfo.getInstance().loginState = "OFFLINE";
        // Row 0 while logged out starts the login screen; row 1 only shows a toast.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals(LoginAndRegistActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertEquals("服务暂未开通", ShadowToast.getTextOfLatestToast());

        TestSupport.login("13912345678");
        // Once logged in, row 0 first shows the notice dialog; confirming it starts the tickets
        // screen.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals("本功能及查询结果仅作为参考，准确信息以车站公告为准。", dialog());
        press(R.id.dialog_left);
        assertEquals(MyTicketsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addedJourneysAreListedAndEachKeepsItsReminder() throws Exception {
        MyTicketsActivity tickets = open(new Intent(app, MyTicketsActivity.class));
        int before = rows(tickets);
        // Both adds report G196, since its 07:00 departure stays the nearest one.
        add(tickets, "青岛", "济南西", "G196", "G196");
        add(tickets, "青岛", "潍坊", "D6001", "G196");

        assertEquals(before + 2, rows(tickets));
        View first = row(tickets, 0);
        // Row 0 holds the newer D6001 journey, labelled 行程一.
        assertEquals(Arrays.asList("行程一：", "D6001", TOMORROW, "青岛", "潍坊"), Arrays.asList(text(first, R.id.strock_index),
                text(first, R.id.line_number), text(first, R.id.setoff_date), text(first, R.id.begin_checked_time), text(first, R.id.stop_checked_time)));
        assertEquals("G196", text(row(tickets, 1), R.id.line_number));
        // The second journey's reminder is added to the first one's (line 349 stored a one-item list).
        assertEquals(Arrays.asList("G196_" + at("07:00"), "D6001_" + at("09:10")), reminders());
        // The alarm fires 30 minutes before the earliest departure, i.e. at("07:00") minus
        // 1,800,000 ms.
        assertEquals(at("07:00") - 30 * 60 * 1000, nextAlarm().triggerAtTime);
    }

    @Test
    public void editChangesAJourneyAndLongPressDeletesIt() throws Exception {
        MyTicketsActivity tickets = open(new Intent(app, MyTicketsActivity.class));
        add(tickets, "青岛", "济南西", "G196", "G196");
        int count = rows(tickets);

        // The row's edit button starts the form for a result. Only the train is changed; station
        // and date come from the edit intent.
        row(tickets, 0).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(tickets).getNextStartedActivityForResult().intent;
        AddItineraryActivity form = fill(edit, null, null, null, "T26");
        assertEquals("修改行程", text(form.getWindow().getDecorView(), R.id.bt_add));
        assertEquals("青岛", text(form.getWindow().getDecorView(), R.id.et_start_station));
        submit(tickets, edit, form, "G196");
        assertEquals(count, rows(tickets));
        assertEquals("T26", text(row(tickets, 0), R.id.line_number));
        // After the edit, the stored list still starts with the G196 reminder, which the prompt
        // named as nearest, and the edited T26 one comes second.
        assertEquals("T26_" + at("19:30"), reminders().get(1));

        ListView list = tickets.findViewById(R.id.listview);
        // The long-press listener is called directly with a freshly built row view.
        list.getOnItemLongClickListener().onItemLongClick(list, row(tickets, 0), 0, 0);
        assertEquals("确定要删除此信息吗？", dialog());
        press(R.id.dialog_left);
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count - 1, rows(tickets));
    }

    @Test
    public void detailsShowTheStopsAndALaterAddStillKeepsItsReminder() throws Exception {
        MyTicketsActivity tickets = open(new Intent(app, MyTicketsActivity.class));
        add(tickets, "青岛", "北京", "Z62", "Z62");
        // Called once first only to empty the started-activity record.
        started(tickets, LineTimeDetailActivity.class);
        row(tickets, 0).findViewById(R.id.detail_info).performClick();
        List<Intent> opened = new ArrayList<>();
        // addAll returns true only once a LineTimeDetailActivity intent shows up, which ends the
        // wait.
        TestSupport.waitFor(() -> opened.addAll(started(tickets, LineTimeDetailActivity.class)));
        assertEquals("Z62", opened.get(0).getStringExtra("line_name"));
        // The list extra holds the train's stops; 4 are expected for Z62.
        assertEquals(4, ((List<?>) opened.get(0).getSerializableExtra("list")).size());

        // After one 详情 the next add stores its reminder again instead of opening the stops.
        add(tickets, "青岛", "北京", "T26", "T26");
        assertTrue(started(tickets, LineTimeDetailActivity.class).isEmpty());
        assertEquals(Arrays.asList("Z62_" + at("21:15"), "T26_" + at("19:30")), reminders());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        // Each case fills every field before the one under test. The date is never picked, so the
        // last case fails on the start time.
        String[][] cases = {{null, null, null, "始发站不能为空"}, {"青岛", "", null, "终点站不能为空"},
                {"青岛", "潍坊", null, "列车车次不能为空"}, {"青岛", "潍坊", "D6001", "始发时间不能为空"}};
        for (String[] c : cases) {
            AddItineraryActivity add = fill(new Intent(app, AddItineraryActivity.class), c[0], c[1], null, c[2]);
            add.findViewById(R.id.bt_add).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // Lets posted work run, so the check below sees whether the form closed itself.
            idle();
            assertFalse(add.isFinishing());
        }
    }

    /** The stored reminders as the app keeps them; then the ALARM_ALERT broadcast goes off. */
    private void alarmGoesOff(String... stored) {
        // Writes the reminders and the current train exactly as the app stores them, then sends
        // the app's alarm action. The idle lets the receiver handle it.
        Utils.setArrayList(app, Arrays.asList(stored), "MyTicketsList", "MyTicketsList_");
        Utils.setString(app, "current_alarm_number", "K286");
        app.sendBroadcast(new Intent("com.cyvonia.app.qingdaonorthstation.ALARM_ALERT"));
        idle();
    }

    /** Notification → tap → splash → my tickets → the reminder of K286 (it leaves 青岛 25 minutes late), with sound. */
    private MediaPlayer reminderFromNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification is expected, which is why the helper cancels all notifications
        // before it returns.
        assertEquals(1, shown.size());
        assertEquals("上车啦上车啦", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The splash screen is started from the intent saved in the notification's pending intent,
        // as a tap would start it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(shown.get(0).contentIntent).getSavedIntent()).setup().get();
        // Two seconds of looper time let the splash screen's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MyTicketsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("alarm_receiver", next.getStringExtra("flag"));
        // The splash screen starts the tickets screen, with flag "alarm_receiver", and then
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        open(next);
        // Opening the tickets screen with that flag shows the delay prompt, and the alarm sound is
        // by then playing in a loop.
        TestSupport.waitFor(() -> dialog().equals("K286次列车已晚点至17:05,请安排好时间检票上车，以免耽误行程！"));
        MediaPlayer sound = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound).getState());
        assertTrue(sound.isLooping());
        nm.cancelAll();
        return sound;
    }

    @Test
    public void alarmBringsTheNotificationWhoseTapShowsTheReminderWithSoundAndDelayReArmsIt() throws Exception {
        // 29 minutes ahead puts the departure inside the 30-minute reminder window.
        long departure = System.currentTimeMillis() + 29 * 60 * 1000;
        alarmGoesOff("K286_" + departure);
        MediaPlayer sound = reminderFromNotification();

        press(R.id.dialog_left); // 延迟10分钟提醒
        TestSupport.waitFor(() -> dialog().equals("K286次列车定时任务已开启"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        // Delaying adds 10 minutes to the stored departure. The new alarm is 30 minutes before it,
        // i.e. departure minus 20 minutes.
        assertEquals(Arrays.asList("K286_" + (departure + 10 * 60 * 1000)), reminders());
        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        assertEquals(departure + 10 * 60 * 1000 - 30 * 60 * 1000, alarm.triggerAtTime);
        press(R.id.dialog_left);

        // Ten minutes on (the reminder is again 29 minutes ahead), the app's alarm brings the notification again.
        Utils.setArrayList(app, Arrays.asList("K286_" + departure), "MyTicketsList", "MyTicketsList_");
        alarm.operation.send();
        idle();
        reminderFromNotification();
    }

    @Test
    public void checkingInNowDropsOnlyThatReminderAndUnbindsTheSoundOnce() throws Exception {
        // Two reminders are stored. Only K286, 29 minutes ahead, is due; T26 leaves tomorrow.
        alarmGoesOff("K286_" + (System.currentTimeMillis() + 29 * 60 * 1000), "T26_" + at("19:30"));
        MediaPlayer sound = reminderFromNotification();

        press(R.id.dialog_right); // 立马去检票
        TestSupport.waitFor(() -> dialog().equals("T26次列车定时任务已开启"));
        assertEquals(Arrays.asList("T26_" + at("19:30")), reminders());
        // The alarm is then re-armed for the remaining reminder, 30 minutes before T26's 19:30
        // departure.
        assertEquals(at("19:30") - 30 * 60 * 1000, nextAlarm().triggerAtTime);
        press(R.id.dialog_left);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        // The button and the dismiss that follows it both release: the service is unbound once.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
