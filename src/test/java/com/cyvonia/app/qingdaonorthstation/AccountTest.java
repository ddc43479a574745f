/*
 * Robolectric tests that drive the account screens against a backend started in setUp. They cover
 * registration with an SMS code, refused logins, changing and resetting a password, and account
 * details and the photo across logout and login. setUp tees System.out into a buffer, and codeFor
 * pulls from it the last code printed for a phone. register feeds that code back by putting a
 * message in the Inbox provider's single row and notifying the SMS inbox URI. Each test uses a
 * fresh random phone number, so accounts from earlier tests do not collide.
 */
package com.cyvonia.app.qingdaonorthstation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.ui.AccountManagerActivity;
import com.cyvonia.app.qingdaonorthstation.ui.LoginAndRegistActivity;
import com.cyvonia.app.qingdaonorthstation.ui.ModifyActivity;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import backend.StationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Register (validation code), log in, change and reset the password, account management. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Static because Robolectric, not the test, creates the provider instance; register sets it
     * before notifying, so the query that follows sees the new body.
     */
    private static String sms = "";
    /**
     * Collects everything printed to System.out during a test, which codeFor searches.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream console;

    /** The phone's SMS inbox, as SmsObserver reads it. */
    public static class Inbox extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Whatever URI, projection, selection or order the reader passes, it gets one row with
            // one body column holding sms.
            MatrixCursor cursor = new MatrixCursor(new String[]{"body"});
            cursor.addRow(new Object[]{sms});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Reads the server's private static field by reflection. Per the assertion's message, a
        // null value means another server holds the port, and its log, which holds the codes, is
        // out of this test's reach.
        Field server = StationServer.class.getDeclaredField("server");
        server.setAccessible(true);
        assertNotNull("port 9797 is held by another server: the codes go to its log", server.get(null));
        console = System.out;
        // Each write goes to both the buffer and the original console, so output stays visible
        // while codeFor can search it.
        System.setOut(new PrintStream(log, true) {   // the backend's log, where the SMS stand-in writes the code
            @Override public void write(byte[] b, int off, int len) { super.write(b, off, len); console.write(b, off, len); }
        });
        // Resets the shared state every test depends on: the station, a colour under "color" in
        // the info file, an empty UserInfo and the profile flag.
        Utils.STATIONSTATE = "QDZ";
        RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putInt("color", R.color.red_qingdaozhan).commit();
        UserInfo.getInstance().clear();
        Utils.UserInfoContent = 1;
        // READ_SMS is granted and Inbox is registered under the sms authority, so the SMS observer
        // can query it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        Robolectric.buildContentProvider(Inbox.class).create("sms");
    }

    @After
    public void tearDown() {
        // Restores the real console. JUnit makes a new instance per test, so each test starts with
        // an empty log.
        System.setOut(console);
    }

    private static String newPhone() {
        // Always "15" plus nine zero-padded random digits, 11 in all: nextInt returning 42 gives
        // 15000000042.
        return "15" + String.format("%09d", new Random().nextInt(1_000_000_000));
    }

    private String codeFor(String phone) {
        // Keeps the last match, so a resent code replaces an earlier one; the result is null when
        // nothing was printed for the phone.
        Matcher m = Pattern.compile("code for " + phone + " is (\\d+)").matcher(log.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and waits for the toast the reply shows. */
    private static String clickForToast(Activity a, int id) {
        // Resetting first ensures the toast waited for comes from this click and not from an
        // earlier step.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** Registers through the register form, the code arriving by SMS. */
    private ActivityController<LoginAndRegistActivity> register(String phone, String password) {
        // Walks the register form end to end and returns the controller, so callers can check the
        // result or destroy it.
        ActivityController<LoginAndRegistActivity> c = Robolectric.buildActivity(LoginAndRegistActivity.class).setup();
        LoginAndRegistActivity a = c.get();
        // Switches the form to register mode; the assertion checks this through the button label.
        a.findViewById(R.id.account_manage_prompt).performClick();
        assertEquals("注册", text(a, R.id.account_manage_login));
        type(a, R.id.input_phone_number, phone);
        assertEquals("验证码已发送，请注意查收", clickForToast(a, R.id.send_code));
        // The countdown label shows the send has completed before the log is read for the code.
        TestSupport.waitFor(() -> text(a, R.id.send_code).endsWith("秒后重发"));   // the 120 s countdown
        // The code sits inside a full message body; the wait below checks that exactly those
        // digits were extracted into the code field.
        sms = "您的验证码为" + codeFor(phone) + "，两分钟内有效。";
        // This notification is what makes the observer query; the provider itself never notifies.
        a.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        TestSupport.waitFor(() -> text(a, R.id.input_codes).equals(codeFor(phone)));
        type(a, R.id.input_password, password);
        assertEquals("注册成功", clickForToast(a, R.id.account_manage_login));
        return c;
    }

    /**
     * Returns once the screen finishes (success) or a toast appears (failure), so callers tell the
     * two apart with isFinishing.
     */
    private static LoginAndRegistActivity login(String phone, String password) {
        LoginAndRegistActivity a = Robolectric.buildActivity(LoginAndRegistActivity.class).setup().get();
        type(a, R.id.input_phone_number, phone);
        type(a, R.id.input_password, password);
        ShadowToast.reset();
        a.findViewById(R.id.account_manage_login).performClick();
        TestSupport.waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    @Test
    public void registerWithTheSmsCodeLogsIn() {
        String phone = newPhone();
        ActivityController<LoginAndRegistActivity> c = register(phone, "abc123");
        assertTrue(c.get().isFinishing());
        // Result code 1 is what a successful registration hands back to its caller.
        assertEquals(1, shadowOf(c.get()).getResultCode());
        assertEquals("ONLINE", UserInfo.getInstance().loginState);
        assertEquals(phone, UserInfo.getInstance().username);
        assertEquals(phone, Utils.getString(c.get(), "phoneNumber"));
        c.destroy();
        assertTrue(shadowOf(c.get().getContentResolver()).getContentObservers(Uri.parse("content://sms")).isEmpty());   // the SMS observer leaves with the screen
    }

    @Test
    public void sendCodeRefusesBadOrRegisteredNumbers() {
        // Walks through three refusals: an empty field, a 7-digit number, then 13912345678, which
        // relies on that number being registered on the backend. The unchanged button label shows
        // that no countdown started.
        LoginAndRegistActivity a = Robolectric.buildActivity(LoginAndRegistActivity.class).setup().get();
        a.findViewById(R.id.account_manage_prompt).performClick();
        assertEquals("请先输入手机号", clickForToast(a, R.id.send_code));
        type(a, R.id.input_phone_number, "1391234");
        assertEquals("手机号长度不对", clickForToast(a, R.id.send_code));
        type(a, R.id.input_phone_number, "13912345678");
        assertEquals("该号码已注册，请直接登录", clickForToast(a, R.id.send_code));
        assertEquals("发送验证码", text(a, R.id.send_code));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        String phone = newPhone();
        register(phone, "right1").destroy();
        UserInfo.getInstance().clear();
        LoginAndRegistActivity a = Robolectric.buildActivity(LoginAndRegistActivity.class).setup().get();
        type(a, R.id.input_phone_number, phone);
        ShadowToast.reset();
        // Idling one second lets any posted work run before checking that the screen did not close
        // and no toast appeared.
        a.findViewById(R.id.account_manage_login).performClick();   // no password: the field shakes, nothing is sent
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(a.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(login(phone, "wrong").isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("OFFLINE", UserInfo.getInstance().loginState);
        assertTrue(login(phone, "right1").isFinishing());
        assertEquals("ONLINE", UserInfo.getInstance().loginState);
    }

    @Test
    public void passwordChangeAndForgottenPasswordReset() {
        String phone = newPhone();
        register(phone, "old111").destroy();

        // The "flat" extra picks the mode: modify_psw for a change made while logged in,
        // forget_psw for a reset by SMS code.
        Intent modify = new Intent(RuntimeEnvironment.getApplication(), ModifyActivity.class).putExtra("flat", "modify_psw");
        ModifyActivity m = Robolectric.buildActivity(ModifyActivity.class, modify).setup().get();
        type(m, R.id.old_psw, "nope00");
        type(m, R.id.new_psw, "new222");
        assertEquals("原密码错误", clickForToast(m, R.id.bt_modify_commit));
        type(m, R.id.old_psw, "old111");
        assertEquals("密码修改成功", clickForToast(m, R.id.bt_modify_commit));
        assertTrue(m.isFinishing());
        UserInfo.getInstance().clear();
        assertTrue(login(phone, "new222").isFinishing());

        UserInfo.getInstance().clear();
        Intent forget = new Intent(RuntimeEnvironment.getApplication(), ModifyActivity.class).putExtra("flat", "forget_psw");
        ActivityController<ModifyActivity> fc = Robolectric.buildActivity(ModifyActivity.class, forget).setup();
        ModifyActivity f = fc.get();
        type(f, R.id.forget_phoneNumber, phone);
        assertEquals("验证码已发送，请注意查收", clickForToast(f, R.id.forget_send_codes));
        type(f, R.id.forget_password, "new333");
        // Picks a six-digit code that always differs from the real one, so the rejection cannot
        // come from a chance match.
        type(f, R.id.forget_input_codes, "000000".equals(codeFor(phone)) ? "111111" : "000000");
        assertEquals("验证码错误", clickForToast(f, R.id.bt_forget_commit));
        type(f, R.id.forget_input_codes, codeFor(phone));
        assertEquals("密码重置成功，请使用新密码登录", clickForToast(f, R.id.bt_forget_commit));
        assertTrue(f.isFinishing());
        fc.destroy();
        // The reset replaced the changed password, so new222 is now refused.
        assertFalse(login(phone, "new222").isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login(phone, "new333").isFinishing());
    }

    @Test
    public void accountDetailsAndPhotoAreKeptAcrossLogoutAndLogin() throws Exception {
        String phone = newPhone();
        register(phone, "pass11").destroy();

        AccountManagerActivity a = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        TestSupport.waitFor(() -> text(a, R.id.et_phone).equals(phone));   // USERINFO answered
        // The title-bar button switches between 编辑 and 保存; this first click enters editing.
        a.findViewById(R.id.tv_title_bar).performClick();
        assertEquals("保存", text(a, R.id.tv_title_bar));
        type(a, R.id.et_nickname, "小王");
        type(a, R.id.et_email, "wang@example.com");
        type(a, R.id.et_sex, "女");
        type(a, R.id.et_age, "二十");
        // A non-numeric age is refused with a toast, and the valid age is typed next.
        assertEquals("请输入年龄", clickForToast(a, R.id.tv_title_bar));
        type(a, R.id.et_age, "28");

        // The picture's bytes are registered on the resolver before the album result arrives, so
        // the activity can open that URI when it handles the result.
        Uri picture = Uri.parse("content://media/external/images/media/7");   // a picture picked from the album
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(a.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        a.findViewById(R.id.head_portrait).performClick();
        // The head-portrait click starts an activity for result, and that same intent is answered
        // with RESULT_OK and the picture URI as data.
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals("保存成功", clickForToast(a, R.id.tv_title_bar));   // MODIFY_USERINFO, then UPLOADPHOTO
        String photo = Utils.getString(a, "photo");
        assertNotEquals("", photo);

        // Saving text only keeps the photo.
        AccountManagerActivity b = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        assertEquals("小王", text(b, R.id.et_nickname));
        // Two clicks, one to enter editing and one to save; no toast is awaited, so the label
        // returning to 编辑 marks the save as done.
        b.findViewById(R.id.tv_title_bar).performClick();
        type(b, R.id.et_nickname, "王小");
        b.findViewById(R.id.tv_title_bar).performClick();
        TestSupport.waitFor(() -> text(b, R.id.tv_title_bar).equals("编辑"));
        assertEquals(photo, Utils.getString(b, "photo"));

        // Confirming with the dialog's left button logs out: result code 2, offline state and a
        // cleared stored photo.
        b.findViewById(R.id.bt_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
        assertEquals(2, shadowOf(b).getResultCode());
        assertEquals("OFFLINE", UserInfo.getInstance().loginState);
        assertEquals("", Utils.getString(b, "photo"));

        assertTrue(login(phone, "pass11").isFinishing());
        // Any context reads the same info file, so the first activity sees the value stored at
        // login.
        assertEquals(photo.trim(), Utils.getString(a, "photo").trim());   // the photo LOGIN carries is stored
        AccountManagerActivity c = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        TestSupport.waitFor(() -> text(c, R.id.et_nickname).equals("王小"));   // asked anew, not the cleared copy
        assertEquals("wang@example.com", text(c, R.id.et_email));
        assertEquals("28", text(c, R.id.et_age));
    }
}
