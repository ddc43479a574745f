/*
 * Robolectric tests for the 个人中心 tab and the screens its rows open: the login header, account
 * logout, settings, traffic statistics, the version update download and feedback. setUp clears the
 * user singleton and Utils statics, so each test starts logged out unless it calls
 * TestSupport.login. A screen the tab starts for a result is run by runForResult: it builds the
 * started activity from that intent, lets the test act on it, waits for it to finish and hands its
 * result code back to MainActivity. The header checks then show how the tab responds to that code.
 * The other screens are built and driven on their own.
 */
package com.cyvonia.app.qingdaonorthstation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.app.MyApp;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.service.VersionService;
import com.cyvonia.app.qingdaonorthstation.ui.AccountManagerActivity;
import com.cyvonia.app.qingdaonorthstation.ui.CommitSuccessedActivity;
import com.cyvonia.app.qingdaonorthstation.ui.EvaluationUSActivity;
import com.cyvonia.app.qingdaonorthstation.ui.FeedbackActivity;
import com.cyvonia.app.qingdaonorthstation.ui.LoginAndRegistActivity;
import com.cyvonia.app.qingdaonorthstation.ui.MainActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SettingActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SplashActivity;
import com.cyvonia.app.qingdaonorthstation.ui.TrafficInfoActivity;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 个人中心 tab — header, settings, traffic statistics, version update, feedback, share. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private ListView rows;

    @Before
    public void setUp() {
        TestSupport.startServer();
        Utils.STATIONSTATE = "QDZ";
        app.getSharedPreferences("info", 0).edit().putInt("color", R.color.red_qingdaozhan).commit();
        // The user singleton and Utils statics are reset here because they are not part of the
        // per-test application.
        UserInfo.getInstance().clear();
        Utils.UserInfoContent = 1;
    }

    /** The main screen with its 个人中心 tab chosen. */
    private void openTab() {
        // setup() runs the activity through create, start and resume. The tab click's fragment
        // work runs on the following idle.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_personal).performClick();
        shadowOf(getMainLooper()).idle();
        rows = main.findViewById(R.id.lv_personal_center);
    }

    private void clickRow(int position) {
        // The row view passed in is freshly built from the adapter, so the click does not depend
        // on laid-out children.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        shadowOf(getMainLooper()).idle();
    }

    private String header() {
        return ((TextView) main.findViewById(R.id.login_state)).getText().toString();
    }

    /** Runs the screen the tab started for a result and hands its result back to the tab. */
    private <T extends Activity> T runForResult(Class<T> cls, java.util.function.Consumer<T> use) {
        // Fails unless the next activity started for a result is of the expected class.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, started.intent).setup().get();
        use.accept(screen);
        TestSupport.waitFor(screen::isFinishing);
        // Only the result code is handed back; the result data is passed as null.
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
        return screen;
    }

    private Dialog dialogWith(int id) {
        // Waits until the latest dialog has the given view, so the app's own dialog is found
        // rather than an earlier or unrelated one.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void headerFollowsLoginAndLogout() {
        openTab();
        assertEquals("未登录，点击登录", header());
        // While logged out, the feedback row starts the login screen for a result.
        clickRow(4);   // 意见反馈 while logged out: login, for a result
        runForResult(LoginAndRegistActivity.class, login -> {
            ((EditText) login.findViewById(R.id.input_phone_number)).setText("13912345678");
            ((EditText) login.findViewById(R.id.input_password)).setText("123456");
            login.findViewById(R.id.account_manage_login).performClick();
        });
        assertEquals("已登录", header());

        clickRow(0);   // 账号管理 while logged in
        runForResult(AccountManagerActivity.class, account -> {
            // The phone field fills asynchronously; logout is pressed only after it shows a
            // number, and the confirm button then accepts it.
            TestSupport.waitFor(() -> ((TextView) account.findViewById(R.id.et_phone)).getText().length() > 0);
            account.findViewById(R.id.bt_logout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
        });
        assertEquals("未登录，点击登录", header());
        // While logged out, the avatar also starts the login screen for a result.
        main.findViewById(R.id.image_login).performClick();
        assertEquals(LoginAndRegistActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void eachRowShowsItsOwnIconAndOpensItsScreen() {
        TestSupport.login("13912345678");
        openTab();
        assertEquals("已登录", header());
        int[] icons = {R.drawable.account_management_red_icon, R.drawable.system_settings_red_icon,
                R.drawable.flow_statistics_red_icon, R.drawable.version_update_red_icon,
                R.drawable.feedback_red_icon, R.drawable.share_red};
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            titles.add(((TextView) row.findViewById(R.id.picture_text_title)).getText().toString());
            ImageView icon = row.findViewById(R.id.picture_text_image);
            // Compares the drawable's source resource, with the row title as the failure message,
            // so a wrong icon names its row.
            assertEquals(titles.get(i), icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals(Arrays.asList("账号管理", "系统设置", "流量统计", "版本更新", "意见反馈", "软件分享"), titles);

        // Rows 0 and 3 have no plain screen to check here, so their slots stay null and are
        // skipped.
        Class<?>[] screens = {null, SettingActivity.class, TrafficInfoActivity.class, null, FeedbackActivity.class};
        for (int i : new int[]{1, 2, 4}) {
            clickRow(i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        clickRow(5);
        // Sharing starts a chooser that wraps the send intent in EXTRA_INTENT; the wrapped intent
        // carries share_text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        // Only checks that this screen can be set up without throwing.
        Robolectric.buildActivity(EvaluationUSActivity.class).setup();   // superseded, still opens
    }

    @Test
    public void settingsAreKeptAcrossStarts() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView font = settings.findViewById(R.id.setting_font);
        // The starting state is read from the app instance, so the test works whichever way the
        // flag was left.
        boolean before = MyApp.getInstance().fontState;
        font.performClick();
        assertEquals(!before, MyApp.getInstance().fontState);
        // The stored int is 1 when the click turns the flag off and 2 when it turns it on. For
        // example, before = true stores 1.
        assertEquals(before ? 1 : 2, Utils.getInt(settings, "fontState"));
        settings.findViewById(R.id.show_pic_condition).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the choice dialog is the Wi-Fi-only option.
        shadowOf(choice).clickOnItem(1);
        assertEquals("仅Wi-Fi", ((TextView) settings.findViewById(R.id.show_which)).getText().toString());

        // A second, fresh activity reads back what the first one stored. It shows the default
        // button image when the flag is now off.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("仅Wi-Fi", ((TextView) again.findViewById(R.id.show_which)).getText().toString());
        int shown = shadowOf(((ImageView) again.findViewById(R.id.setting_font)).getDrawable()).getCreatedFromResId();
        assertEquals(before ? R.drawable.xtsz_button_defalt : R.drawable.xtsz_button_red, shown);
    }

    @Test
    public void trafficStatisticsListInstalledApps() {
        TrafficInfoActivity traffic = Robolectric.buildActivity(TrafficInfoActivity.class).setup().get();
        ListView list = traffic.findViewById(R.id.listview);
        // The list fills asynchronously, so the rows are read only once an adapter is set.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.traffic_name)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.traffic_rx)).getText().toString().startsWith("接收："));
            assertTrue(((TextView) row.findViewById(R.id.traffic_tx)).getText().toString().startsWith("发送："));
        }
        // The collected names are the failure message; the app's own name must be among the listed
        // apps.
        assertTrue(names.toString(), names.contains(app.getString(R.string.app_name)));
    }

    @Test
    public void olderVersionIsOfferedTheUpdateAndDownloadsIt() throws Exception {
        openTab();
        // Row 3 checks the version against the test server; an older app gets the 1.1 offer.
        clickRow(3);
        Dialog offer = dialogWith(R.id.dialog_content);
        assertTrue(((TextView) offer.findViewById(R.id.dialog_content)).getText().toString().startsWith("版本更新至1.1,"));
        offer.findViewById(R.id.dialog_right).performClick();   // 立即更新 without the storage permission: asked for it
        // Without the storage permission the update asks for it with request code 9989 and starts
        // no service.
        assertEquals(9989, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reset so that dialogWith finds the new offer, not the one from the first click.
        ShadowDialog.reset();
        clickRow(3);
        dialogWith(R.id.dialog_content).findViewById(R.id.dialog_right).performClick();
        // The service intent carries the download address in the "url" extra.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("http://203.0.113.10:9797/download/app.apk", start.getStringExtra("url"));

        // The download service is run by hand with this intent. Its progress notification uses id
        // 1234 and opens the splash screen when tapped.
        Robolectric.buildService(VersionService.class, start).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(nm).getNotification(1234);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(progress.contentIntent).getSavedIntent().getComponent().getClassName());
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it read. Started activities other
        // than ACTION_VIEW are skipped until the installer appears.
        TestSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(started[0].getAction()));   // the installer
        Intent install = started[0];
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer points at the downloaded file, which must not be empty.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertNull(shadowOf(nm).getNotification(1234));   // cancelled when done
        // The notification's custom view is inflated to read its progress bar, which must be
        // determinate and at 100.
        ProgressBar bar = progress.contentView.apply(app, null).findViewById(R.id.pbDownload);
        assertFalse(bar.isIndeterminate());
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsText() {
        TestSupport.login("13912345678");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Committing with no text must neither finish the screen nor start any activity.
        feedback.findViewById(R.id.bt_commit).performClick();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the backend refused it
        assertFalse(feedback.isFinishing());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.et_opinion_feedback)).setText("候车室座椅不够，建议增加。");
        feedback.findViewById(R.id.bt_commit).performClick();
        // With text, the screen finishes and starts the success screen with "opinion_feedback" in
        // the "flat" extra.
        TestSupport.waitFor(feedback::isFinishing);
        Intent done = shadowOf(feedback).getNextStartedActivity();
        assertEquals(CommitSuccessedActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("opinion_feedback", done.getStringExtra("flat"));
    }
}
