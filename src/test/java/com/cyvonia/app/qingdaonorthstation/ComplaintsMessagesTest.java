/*
 * Tests the complaint and advice forms and the my-messages list against the server that setUp
 * starts for a fixed user and station. The helpers chain screens: tab shows a form page, file
 * fills it in and submits it, messages waits for the list to load, and row finds a row by its
 * title and content. Each test opens the next screen from the intent the current one started, and
 * the titles carry RUN so rows from earlier runs never match.
 */
package com.cyvonia.app.qingdaonorthstation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvonia.app.qingdaonorthstation.TestSupport.open;
import static com.cyvonia.app.qingdaonorthstation.TestSupport.started;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.fragment.MyFragmentPagerAdapter;
import com.cyvonia.app.qingdaonorthstation.ui.CommitSuccessedActivity;
import com.cyvonia.app.qingdaonorthstation.ui.ComplaintsActivity;
import com.cyvonia.app.qingdaonorthstation.ui.MessageDetailsActivity;
import com.cyvonia.app.qingdaonorthstation.ui.MessageHandleActivity;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Complaints and advice (投诉咨询) and my messages (处理与反馈). */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsMessagesTest {

    /**
     * The logged-in user. The details screen shows this number after the submission time.
     */
    private static final String USER = "13912345678";
    /** The server may outlive a run: titles carry the run's stamp. */
    private static final String RUN = " " + System.currentTimeMillis();

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login(USER);
        TestSupport.station("QDZ");
        // Set to 2 before each test. The refresh test sets 1 before a resume and expects 2
        // afterwards.
        Utils.IFREFRESH = 2;
    }

    /** The page of ComplaintsActivity's tab: 0 投诉, 1 咨询. */
    private static View tab(ComplaintsActivity activity, int page) {
        // Switching page and idling makes the pager create that page's fragment view, which is
        // read through the adapter's getItem.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(page);
        shadowOf(getMainLooper()).idle();
        return ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Files a complaint (page 0) or advice (page 1) and returns the success page's intent. */
    private static Intent file(int page, String title) {
        ComplaintsActivity activity = open(ComplaintsActivity.class, new Intent());
        View form = tab(activity, page);
        // Also names the content text, so the edit test expects "complaints的内容" in the complaint
        // form.
        String k = page == 0 ? "complaints" : "advisory";
        // The ids are in the order title, content, name, commit button.
        int[] ids = page == 0
                ? new int[]{R.id.et_complaints_title, R.id.et_complaints_content, R.id.et_complaints_name, R.id.complaints_commit}
                : new int[]{R.id.et_advisory_title, R.id.et_advisory_content, R.id.et_advisory_name, R.id.advisory_commit};
        type(form, ids[0], title);
        type(form, ids[1], k + "的内容");
        type(form, ids[2], "赵强");
        form.findViewById(ids[3]).performClick();
        return started(activity, CommitSuccessedActivity.class);
    }

    private static ListView messages(MessageHandleActivity activity) {
        ListView list = activity.findViewById(R.id.listview);
        // Waits for either outcome, rows or the no-data view, so a user with no messages does not
        // hang.
        TestSupport.waitFor(() -> list.getAdapter() != null || activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        return list;
    }

    private static int row(ListView list, String title, String content) {
        // With no adapter, or no row matching both texts, the result is -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.msg_title)).getText().toString().equals(title)
                    && ((TextView) row.findViewById(R.id.msg_content)).getText().toString().equals(content)) return i;
        }
        return -1;
    }

    @Test
    public void complaintAndAdviceOpenFromTheSuccessPageWithTheirOwnTimes() {
        Intent complaint = file(0, "检票口排队太长" + RUN);
        // The flat extra tells the success page what happened; a change gives modify_complaint.
        assertEquals("add_complaint", complaint.getStringExtra("flat"));
        CommitSuccessedActivity page = open(CommitSuccessedActivity.class, complaint);
        assertEquals("投诉提交成功", ((TextView) page.findViewById(R.id.commit_success)).getText().toString());
        page.findViewById(R.id.see_detail).performClick();
        assertNotNull(started(page, MessageHandleActivity.class));

        Intent advice = file(1, "几点开始检票" + RUN);
        assertEquals("add_advisory", advice.getStringExtra("flat"));
        CommitSuccessedActivity advicePage = open(CommitSuccessedActivity.class, advice);
        advicePage.findViewById(R.id.see_detail).performClick();
        MessageHandleActivity activity = open(MessageHandleActivity.class, started(advicePage, MessageHandleActivity.class));
        ListView list = messages(activity);
        // Each entry holds the list title, the submitted title and the details screen's style
        // line.
        for (String[] kind : new String[][]{{"我的投诉", "检票口排队太长" + RUN, "青岛站 | 投诉"}, {"我的咨询", "几点开始检票" + RUN, "青岛站 | 咨询"}}) {
            int at = row(list, kind[0], kind[1]);
            // The id is passed as the position.
            list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
            MessageDetailsActivity details = open(MessageDetailsActivity.class, started(activity, MessageDetailsActivity.class));
            assertEquals(kind[1], ((TextView) details.findViewById(R.id.md_title)).getText().toString());
            assertEquals(kind[2], ((TextView) details.findViewById(R.id.md_commit_style)).getText().toString());
            String time = ((TextView) details.findViewById(R.id.md_commit_time_name)).getText().toString();
            // The time must look like yyyy-MM-dd HH:mm:ss followed by " | " and the user.
            assertTrue(time, time.matches("20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\| " + USER));
        }
    }

    @Test
    public void complaintAndAdviceAreChangedAndAdviceDeletedFromMyMessages() {
        file(0, "广播声音太小" + RUN);
        file(1, "寄存处在哪里" + RUN);
        MessageHandleActivity activity = open(MessageHandleActivity.class, new Intent());
        ListView list = messages(activity);
        int at = row(list, "我的投诉", "广播声音太小" + RUN);
        // The modify button is clicked on a fresh row view made by the adapter.
        list.getAdapter().getView(at, null, list).findViewById(R.id.msg_modify).performClick();
        Intent edit = started(activity, ComplaintsActivity.class);
        assertEquals("complaint", edit.getStringExtra("flat"));
        ComplaintsActivity editor = open(ComplaintsActivity.class, edit);
        View form = tab(editor, 0);
        // The edit form opens filled in with the text submitted by file.
        assertEquals("complaints的内容", ((TextView) form.findViewById(R.id.et_complaints_content)).getText().toString());
        type(form, R.id.et_complaints_title, "二楼广播声音太小" + RUN);
        type(form, R.id.et_complaints_content, "广播声音忽大忽小");
        form.findViewById(R.id.complaints_commit).performClick();
        assertEquals("modify_complaint", started(editor, CommitSuccessedActivity.class).getStringExtra("flat"));

        MessageHandleActivity again = open(MessageHandleActivity.class, new Intent());
        ListView list2 = messages(again);
        int complaint = row(list2, "我的投诉", "二楼广播声音太小" + RUN);
        list2.performItemClick(list2.getAdapter().getView(complaint, null, list2), complaint, complaint);
        MessageDetailsActivity complaintDetails = open(MessageDetailsActivity.class, started(again, MessageDetailsActivity.class));
        assertEquals("广播声音忽大忽小", ((TextView) complaintDetails.findViewById(R.id.md_commit_content)).getText().toString());
        // The advice row is looked up in list2, which was loaded before the complaint was changed.
        int advice = row(list2, "我的咨询", "寄存处在哪里" + RUN);
        list2.getAdapter().getView(advice, null, list2).findViewById(R.id.msg_modify).performClick();
        ComplaintsActivity adviceEditor = open(ComplaintsActivity.class, started(again, ComplaintsActivity.class));
        View adviceForm = tab(adviceEditor, 1);
        type(adviceForm, R.id.et_advisory_content, "寄存处几点关门");
        adviceForm.findViewById(R.id.advisory_commit).performClick();
        CommitSuccessedActivity changed = open(CommitSuccessedActivity.class, started(adviceEditor, CommitSuccessedActivity.class));
        assertEquals("咨询修改成功", ((TextView) changed.findViewById(R.id.commit_success)).getText().toString());
        changed.findViewById(R.id.see_detail).performClick();
        MessageHandleActivity third = open(MessageHandleActivity.class, started(changed, MessageHandleActivity.class));
        ListView list3 = messages(third);
        advice = row(list3, "我的咨询", "寄存处在哪里" + RUN);
        list3.performItemClick(list3.getAdapter().getView(advice, null, list3), advice, advice);
        MessageDetailsActivity details = open(MessageDetailsActivity.class, started(third, MessageDetailsActivity.class));
        assertEquals("寄存处几点关门", ((TextView) details.findViewById(R.id.md_commit_content)).getText().toString());
        // Deletes through list2, whose screen is still live, and waits for its count to drop by
        // exactly one.
        int count = list2.getAdapter().getCount();
        list2.getAdapter().getView(advice, null, list2).findViewById(R.id.msg_cancle).performClick();
        TestSupport.waitFor(() -> list2.getAdapter().getCount() == count - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, row(list2, "我的咨询", "寄存处在哪里" + RUN));
    }

    @Test
    public void userWithNothingSeesTheNoDataView() {
        // A user with no complaints, advice or reservations.
        TestSupport.login("13700000002");
        MessageHandleActivity activity = open(MessageHandleActivity.class, new Intent());
        messages(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void emptyComplaintOrAdviceFieldsShakeAndAreRefused() {
        ComplaintsActivity activity = open(ComplaintsActivity.class, new Intent());
        View complaint = tab(activity, 0);
        type(complaint, R.id.et_complaints_title, "标题");
        complaint.findViewById(R.id.complaints_commit).performClick();
        // A shake animation marks the first empty field: content for the complaint, since its
        // title was typed, and title for the empty advice form.
        assertNotNull(complaint.findViewById(R.id.et_complaints_content).getAnimation());
        View advice = tab(activity, 1);
        advice.findViewById(R.id.advisory_commit).performClick();
        assertNotNull(advice.findViewById(R.id.et_advisory_title).getAnimation());
        shadowOf(getMainLooper()).idle();
        // A refused form starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aReplyThatThrowsLeavesTheOtherListsShown() throws Exception {
        TestSupport.login("13700000003");
        MessageHandleActivity activity = open(MessageHandleActivity.class, new Intent());
        messages(activity);
        // Calls the private reply handler directly, one reply per query key.
        Method reply = MessageHandleActivity.class.getDeclaredMethod("onHandleResponsePost", String.class, String.class);
        reply.setAccessible(true);
        // The complaint reply is not JSON. The other two lists must still show: no reservations
        // and one advice row.
        reply.invoke(activity, "COMPLAINT_QUERY", "<html>502 Bad Gateway</html>");
        reply.invoke(activity, "RESERV_KEYPASSENGER", "{\"CODE\":\"0\",\"MSG\":\"暂无数据\",\"data\":[]}");
        reply.invoke(activity, "CONSULTATION_QUERY", "{\"CODE\":\"1\",\"MSG\":\"查询成功\",\"data\":"
                + "[{\"RECID\":\"77\",\"TITLE\":\"候车室开放时间\",\"ACCEPT\":\"未受理\"}]}");
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, row(list, "我的咨询", "候车室开放时间"));
    }

    @Test
    public void refreshOnReturnAsksAllThreeListsAgain() {
        Utils.IFREFRESH = 1;    // left by an earlier change's success page: the opening load is not sent twice
        ActivityController<MessageHandleActivity> controller = Robolectric.buildActivity(MessageHandleActivity.class).setup();
        ListView list = messages(controller.get());
        // Waits for the loading dialogs to close, so the opening load is over before a new one
        // starts.
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(-1, row(list, "我的咨询", "失物招领处电话" + RUN));
        file(1, "失物招领处电话" + RUN);
        Utils.IFREFRESH = 1;
        // Pausing and resuming with IFREFRESH at 1 makes the screen ask all three lists again.
        controller.pause().resume();
        // before the replies, the list shows no rows cleared behind its back (ListView's "adapter has changed" crash)
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == list.getCount());
        TestSupport.waitFor(() -> row(list, "我的咨询", "失物招领处电话" + RUN) >= 0);
        // The reservation row comes back with the other two lists.
        assertTrue(row(list, "我的预约", "轮椅服务;重点旅客进站引导;") >= 0);
        assertEquals(2, Utils.IFREFRESH);
    }
}
