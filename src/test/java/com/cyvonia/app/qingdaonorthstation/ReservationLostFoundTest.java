/*
 * Drives the reservation and lost-and-found screens end to end under Robolectric against the
 * in-process backend that setUp starts, typing into fields, clicking buttons and checking what
 * each screen starts and shows. A flow moves from screen to screen by catching the intent one
 * activity starts with TestSupport.started and building the next activity from it with open.
 * Replies are delivered on the main looper, so every read that depends on one goes through
 * TestSupport.waitFor. Before each test a user is logged in and a station is picked, and the
 * notice test keeps its list activity's controller so that pausing and resuming it asks for the
 * notices again.
 */
package com.cyvonia.app.qingdaonorthstation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvonia.app.qingdaonorthstation.TestSupport.open;
import static com.cyvonia.app.qingdaonorthstation.TestSupport.started;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;
import com.cyvonia.app.qingdaonorthstation.ui.CommitSuccessedActivity;
import com.cyvonia.app.qingdaonorthstation.ui.DateSelectionActivity;
import com.cyvonia.app.qingdaonorthstation.ui.FindGoodsDetailActivity;
import com.cyvonia.app.qingdaonorthstation.ui.GoodsFindDetilsActivity;
import com.cyvonia.app.qingdaonorthstation.ui.LostAndFoundActivity;
import com.cyvonia.app.qingdaonorthstation.ui.MessageHandleActivity;
import com.cyvonia.app.qingdaonorthstation.ui.ReservationActivity;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The reservation service (预约服务) and lost and found (失物公告). */
@RunWith(RobolectricTestRunner.class)
public class ReservationLostFoundTest {

    /** The server may outlive a run: descriptions carry the run's stamp. */
    private static final String RUN = " " + System.currentTimeMillis();

    /**
     * Runs before each test: it starts the backend on its fixed port and sets the logged-in state
     * and the stored station and colour the login and main screens would leave. The last test
     * replaces the login partway through.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13912345678");
        TestSupport.station("QDZ");
        Utils.IFREFRESH = 2;
    }

    /**
     * Sets the text straight on the view rather than through key events, so the form reads
     * whatever was set here when it validates.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The date picker answers result 5 with "date". */
    private static void pickDate(Activity activity, int id, String date) {
        // The click must start the picker before a result can be handed back; started waits for
        // that intent and consumes it, and the flag check confirms the field asks for a train
        // date.
        activity.findViewById(id).performClick();
        Intent picker = started(activity, DateSelectionActivity.class);
        assertEquals("train_date", picker.getStringExtra("flag"));
        // receiveResult runs the activity's onActivityResult with code 5 as if the picker had
        // finished, so the date reaches the field without running the picker; TimetableTest's
        // aTappedDayIsReturnedPadded shows the real picker answering with code 5.
        shadowOf(activity).receiveResult(picker, 5, new Intent().putExtra("date", date));
    }

    /** The check box of a service item, once RESERV_APPOINTMENTSRV has answered. */
    private static CheckBox serviceItem(Activity activity, String text) {
        // findViewsWithText collects every view whose text contains the given text, labels
        // included, so only the first CheckBox among them is returned; null means the items are
        // not built yet, which is what reservation waits on.
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.dynamic_linearLayout).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) if (view instanceof CheckBox) return (CheckBox) view;
        return null;
    }

    private static ReservationActivity reservation(Intent intent) {
        ReservationActivity activity = open(ReservationActivity.class, intent);
        // The service items are built from the server's reply, so no box can be ticked until 担架服务
        // appears; the wait fails after ten seconds if it never does.
        TestSupport.waitFor(() -> serviceItem(activity, "担架服务") != null);
        return activity;
    }

    @Test
    public void reservationIsBookedThenChangedFromMyMessages() {
        // A service, a phone number, a name, a train number and a date are filled, which gets past
        // every refusal that emptyReservationFieldsAreRefused walks through.
        ReservationActivity activity = reservation(new Intent());
        serviceItem(activity, "担架服务").setChecked(true);
        type(activity, R.id.tv_telephone, "13811112222");
        type(activity, R.id.tv_real_name, "李华");
        type(activity, R.id.reservation_train_number, "G228");
        pickDate(activity, R.id.tv_start_date, "2025-06-08");
        // The commit goes to the server, so the success screen is awaited rather than read at
        // once; its flat extra marks this as an added reservation.
        activity.findViewById(R.id.bt_reservation_commit).performClick();
        Intent success = started(activity, CommitSuccessedActivity.class);
        assertEquals("add_reservation", success.getStringExtra("flat"));

        CommitSuccessedActivity page = open(CommitSuccessedActivity.class, success);
        assertEquals("预约提交成功", ((TextView) page.findViewById(R.id.commit_success)).getText().toString());
        page.findViewById(R.id.see_detail).performClick();
        MessageHandleActivity messages = open(MessageHandleActivity.class, started(page, MessageHandleActivity.class));
        // Counted before the change, so the last check needs exactly one more such row however
        // many rows earlier runs left on a long-lived server.
        int changedBefore = rows(messages, "盲人引导;").size();
        // the newest reservation comes first
        rows(messages, "担架服务;").get(0).findViewById(R.id.msg_modify).performClick();
        Intent modify = started(messages, ReservationActivity.class);
        assertEquals("modify", modify.getStringExtra("flat"));

        // Built from the modify intent, the form comes back filled with the booked train and date,
        // and its button reads 提交修改 instead of the add label.
        ReservationActivity edit = reservation(modify);
        assertEquals("G228", ((TextView) edit.findViewById(R.id.reservation_train_number)).getText().toString());
        assertEquals("2025-06-08", ((TextView) edit.findViewById(R.id.tv_start_date)).getText().toString());
        assertEquals("提交修改", ((TextView) edit.findViewById(R.id.bt_reservation_commit)).getText().toString());
        // Only 盲人引导 is ticked on the edit form before the modified reservation is committed.
        serviceItem(edit, "盲人引导").setChecked(true);
        edit.findViewById(R.id.bt_reservation_commit).performClick();
        assertEquals("modify_reservation", started(edit, CommitSuccessedActivity.class).getStringExtra("flat"));
        // A fresh MessageHandleActivity asks for its lists again, so the extra row shows that the
        // change was saved on the server.
        assertEquals(changedBefore + 1, rows(open(MessageHandleActivity.class, new Intent()), "盲人引导;").size());
    }

    /** My messages' rows showing this content, once the three lists are in. */
    private static List<View> rows(MessageHandleActivity activity, String content) {
        ListView list = activity.findViewById(R.id.listview);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated anew with a null convert view, so rows off screen are checked
            // too; the content must match exactly, so a row listing several services is not
            // counted.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.msg_content)).getText().toString().equals(content)) out.add(row);
        }
        return out;
    }

    @Test
    public void emptyReservationFieldsAreRefused() {
        // The refusals come one at a time in the order the form checks them: no item, then no
        // phone, then no train number. Name and phone are filled together, so this test does not
        // show whether an empty name alone is refused.
        ReservationActivity activity = reservation(new Intent());
        View commit = activity.findViewById(R.id.bt_reservation_commit);
        commit.performClick();
        assertEquals("请选择预约项目", ShadowToast.getTextOfLatestToast());
        serviceItem(activity, "轮椅服务").setChecked(true);
        commit.performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.tv_telephone, "13811112222");
        type(activity, R.id.tv_real_name, "李华");
        commit.performClick();
        assertEquals("列车车次不能为空", ShadowToast.getTextOfLatestToast());
        // A null next intent shows that none of the refused commits left the form.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The grid of one lost-and-found tab once its reply is in. */
    private static AdapterView<?> grid(LostAndFoundActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // setCurrentItem only queues the page change; idling the main looper lets the pager create
        // the tab's fragment and its view.
        pager.setCurrentItem(page);
        shadowOf(getMainLooper()).idle();
        MyFragmentPagerAdapter adapter = (MyFragmentPagerAdapter) pager.getAdapter();
        // The fragment's view may not exist yet, and its grid gets an adapter only once the reply
        // is in, so both are checked on every poll.
        TestSupport.waitFor(() -> adapter.getItem(page).getView() != null
                && ((AdapterView<?>) adapter.getItem(page).getView().findViewById(R.id.gv_home)).getAdapter() != null);
        return adapter.getItem(page).getView().findViewById(R.id.gv_home);
    }

    /**
     * Returns the index of the first row whose description equals the text exactly, or -1 when
     * none does; each row is inflated with a null convert view.
     */
    private static int position(AdapterView<?> grid, String description) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (((TextView) row.findViewById(R.id.lose_style)).getText().toString().equals(description)) return i;
        }
        return -1;
    }

    /**
     * Fills every field of the notice form, with the date going through pickDate. The last test
     * also uses it to refill a form that has already been refused twice.
     */
    private static void fillNotice(FindGoodsDetailActivity form, String description) {
        type(form, R.id.et_important_server, description);
        type(form, R.id.tv_real_name, "王芳");
        type(form, R.id.tv_telephone, "13822223333");
        type(form, R.id.tv_place_lf, "候车室");
        type(form, R.id.lost_and_find_train_number, "D6001");
        type(form, R.id.tv_carriage, "07");
        type(form, R.id.tv_seat_number, "9A");
        pickDate(form, R.id.tv_place_time, "2025-06-02");
    }

    @Test
    public void noticeIsPostedShownChangedAndDeleted() {
        // The controller is kept so that the list activity can later be paused and resumed, which
        // makes it ask for its notices again.
        ActivityController<LostAndFoundActivity> controller = Robolectric.buildActivity(LostAndFoundActivity.class).setup();
        LostAndFoundActivity lostAndFound = controller.get();
        // Lets the first tab's reply arrive before the add button is tapped, so the later waits
        // start from a loaded list.
        grid(lostAndFound, 0);
        lostAndFound.findViewById(R.id.iv_right).performClick();
        FindGoodsDetailActivity form = open(FindGoodsDetailActivity.class, started(lostAndFound, FindGoodsDetailActivity.class));
        fillNotice(form, "灰色雨伞" + RUN);
        form.findViewById(R.id.bt_find_commit).performClick();
        Intent success = started(form, CommitSuccessedActivity.class);
        assertEquals("add_notice", success.getStringExtra("flat"));
        // place, train, carriage, phone: the carriage slot holds the carriage, not the seat
        assertEquals(Arrays.asList("候车室", "D6001", "07", "13822223333"), success.getStringArrayListExtra("list"));

        CommitSuccessedActivity page = open(CommitSuccessedActivity.class, success);
        page.findViewById(R.id.see_detail).performClick();
        GoodsFindDetilsActivity details = open(GoodsFindDetilsActivity.class, started(page, GoodsFindDetilsActivity.class));
        assertEquals("灰色雨伞" + RUN, ((TextView) details.findViewById(R.id.lose_content)).getText().toString());
        ListView rows = details.findViewById(R.id.find_goods_listView);
        // Row 2 of the details list holds the carriage, labelled 车箱号, with the typed value 07.
        // This matches the third slot of the success intent's list.
        View carriage = rows.getAdapter().getView(2, null, rows);
        assertEquals("车箱号", ((TextView) carriage.findViewById(R.id.tv_line1)).getText().toString());
        assertEquals("07", ((TextView) carriage.findViewById(R.id.tv_line2)).getText().toString());

        // back on the list, which is asked again: the notice holds what was typed
        controller.pause().resume();
        // The new notice is found by its stamped description, then its place and time are checked
        // against what fillNotice typed.
        AdapterView<?> mine = grid(lostAndFound, 0);
        int at = position(mine, "灰色雨伞" + RUN);
        assertTrue(at >= 0);
        View row = mine.getAdapter().getView(at, null, mine);
        assertEquals("候车室", ((TextView) row.findViewById(R.id.lose_place)).getText().toString());
        assertEquals("2025-06-02", ((TextView) row.findViewById(R.id.lose_time)).getText().toString());

        // The long-click listener is called directly with the row inflated here, and that same
        // row's ll_modify must turn visible, so the listener changes the view it is given.
        mine.getOnItemLongClickListener().onItemLongClick(mine, row, at, at);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_modify).getVisibility());
        row.findViewById(R.id.item_modify).performClick();
        // The list activity itself starts the edit form, with flat modift, and the form opens
        // holding the stored description.
        Intent modify = started(lostAndFound, FindGoodsDetailActivity.class);
        assertEquals("modift", modify.getStringExtra("flat"));
        FindGoodsDetailActivity edit = open(FindGoodsDetailActivity.class, modify);
        assertEquals("灰色雨伞" + RUN, ((TextView) edit.findViewById(R.id.et_important_server)).getText().toString());
        type(edit, R.id.et_important_server, "灰色折叠雨伞" + RUN);
        edit.findViewById(R.id.bt_find_commit).performClick();
        assertEquals("modify_notice", started(edit, CommitSuccessedActivity.class).getStringExtra("flat"));

        // A second resume reloads the list, so the changed description can be found in the grid
        // that comes back.
        controller.pause().resume();
        AdapterView<?> changed = grid(lostAndFound, 0);
        // the list asked twice on its return leaves no loading dialog over it once the replies are in
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The old description is no longer searched for; only the changed one must be present.
        at = position(changed, "灰色折叠雨伞" + RUN);
        assertTrue(at >= 0);
        row = changed.getAdapter().getView(at, null, changed);
        changed.getOnItemLongClickListener().onItemLongClick(changed, row, at, at);
        row.findViewById(R.id.item_delete).performClick();
        // Deletion is confirmed by the toast from the reply. The same adapter is then searched and
        // no longer holds the notice, so the shown grid updates without another resume.
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, position(changed, "灰色折叠雨伞" + RUN));
    }

    @Test
    public void foundItemsAreListedNewestFirstAndOpenTheirDetails() {
        LostAndFoundActivity lostAndFound = Robolectric.buildActivity(LostAndFoundActivity.class).setup().get();
        AdapterView<?> found = grid(lostAndFound, 1);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            dates.add(((TextView) found.getAdapter().getView(i, null, found).findViewById(R.id.lose_time)).getText().toString());
        }
        // Tab 1 holds the found items, and their dates must read newest first in shown order.
        assertEquals(Arrays.asList("2025-05-28", "2025-05-26", "2025-05-20"), dates);
        // Clicking row 1 starts the details screen with that item's place, train, carriage and
        // phone as the list extra and its description as content.
        found.performItemClick(found.getAdapter().getView(1, null, found), 1, 1);
        Intent details = started(lostAndFound, GoodsFindDetilsActivity.class);
        assertEquals(Arrays.asList("3车厢", "G196", "03", "0532-80000010"), details.getStringArrayListExtra("list"));
        assertEquals("蓝色保温杯一个", details.getStringExtra("content"));
    }

    @Test
    public void noticeWithEmptyFieldsOrRefusedByTheStationStaysOnTheForm() {
        // The form is built with flat add directly, with no list screen in front.
        FindGoodsDetailActivity form = open(FindGoodsDetailActivity.class, new Intent().putExtra("flat", "add"));
        View commit = form.findViewById(R.id.bt_find_commit);
        // Nothing is filled, so the description is refused first; once description, name and phone
        // are set, the next refusal is the missing time.
        commit.performClick();
        assertEquals("物品描述内容不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_important_server, "红色行李箱");
        type(form, R.id.tv_real_name, "王芳");
        type(form, R.id.tv_telephone, "13822223333");
        commit.performClick();
        assertEquals("遗失时间不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        // an account the station does not know: the refusal is shown and the form stays
        TestSupport.login("13700000001");
        // fillNotice refills every field and picks a date, so only the logged-in number differs
        // from a commit that goes through.
        fillNotice(form, "红色行李箱");
        commit.performClick();
        TestSupport.waitFor(() -> "该号码未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());
        // The refusal leaves the form open and starts no other screen.
        assertFalse(form.isFinishing());
    }
}
