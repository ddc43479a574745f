package com.cyvonia.app.qingdaonorthstation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.StationServer;

/**
 * Shared by the tests: the backend replacement in-process, waiting for Volley's replies, a logged-in user.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend replacement on 127.0.0.1:9797 (surefire's proxy setting sends the app's requests there). */
    public static void startServer() {
        StationServer.start(9797);
    }

    /** Runs the main looper until the condition holds (Volley delivers on it); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity has started cls (a reply may come first) and returns that intent. */
    public static Intent started(Activity activity, Class<?> cls) {
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && cls.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <A extends Activity> A open(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen that the activity, or the application, started; null when none. */
    public static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started screen, checked to be the given one. */
    public static Intent opened(Activity activity, Class<?> screen) {
        Intent intent = next(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The station and theme colour MainActivity stores when that station is chosen ("QDZ" or "QDBZ"). */
    public static void station(String unit) {
        Utils.STATIONSTATE = unit;
        RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE).edit()
                .putInt("color", unit.equals("QDBZ") ? R.color.blue_navigation : R.color.red_qingdaozhan).commit();
    }

    /** The state LoginAndRegistActivity leaves after a successful login of this number. */
    public static void login(String phone) {
        UserInfo.getInstance().loginState = "ONLINE";
        UserInfo.getInstance().username = phone;
    }
}
