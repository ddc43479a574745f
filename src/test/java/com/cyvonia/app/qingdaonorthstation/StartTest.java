/*
 * Covers the app's start: the splash screen hands over to the main screen after its delay, and the
 * main screen's station switch swaps the home fragment and stores the matching theme colour. A
 * second path starts the splash from a reminder notification and expects the tickets screen in
 * red. home and color read back the state the switch leaves: the fragment in main_container and
 * the colour id saved in the info preferences.
 */
package com.cyvonia.app.qingdaonorthstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.cyvonia.app.qingdaonorthstation.fragment.QingdaoNorthFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.QingdaoStationFragment;
import com.cyvonia.app.qingdaonorthstation.ui.MainActivity;
import com.cyvonia.app.qingdaonorthstation.ui.MyTicketsActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SplashActivity;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: splash, then the main screen with the station switch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainWhichSwitchesStation() {
        TestSupport.startServer();
        Utils.STATIONSTATE = "QDZ";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of main-looper time let the splash's delayed hand-over run, after which it
        // has started the main screen and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the splash's own intent and opens on the QDZ fragment and
        // the red colour.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(home(main) instanceof QingdaoStationFragment);
        assertEquals("QDZ", Utils.STATIONSTATE);
        assertEquals(R.color.red_qingdaozhan, color(main));

        ((RadioButton) main.findViewById(R.id.rb_qdbz)).performClick();
        // The switch's fragment change runs on the looper, so the looper is idled before home
        // reads the container.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home(main) instanceof QingdaoNorthFragment);
        assertEquals("QDBZ", Utils.STATIONSTATE);
        assertEquals(R.color.blue_navigation, color(main));
    }

    @Test
    public void theReminderNotificationOpensMyTicketsInRedBeforeAStationWasChosen() {
        TestSupport.startServer();
        // No station is set before this path, and the notification flag takes the splash on to the
        // tickets screen, whose navigation bar must still be red.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("flag", "notification");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, notification).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent tickets = TestSupport.opened(splash, MyTicketsActivity.class);   // on top of MainActivity: created first
        MyTicketsActivity a = Robolectric.buildActivity(MyTicketsActivity.class, tickets).setup().get();
        assertEquals(a.getResources().getColor(R.color.red_qingdaozhan),
                ((ColorDrawable) a.findViewById(R.id.rela_navigation).getBackground()).getColor());
    }

    private static Fragment home(MainActivity main) {
        // Pending transactions run first, so a replace queued by the switch is already applied
        // when the container is looked up.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static int color(MainActivity main) {
        // Gives -1 when no colour has been stored.
        return main.getSharedPreferences("info", Context.MODE_PRIVATE).getInt("color", -1);
    }
}
