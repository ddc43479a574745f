package com.cyvonia.app.qingdaonorthstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.cyvonia.app.qingdaonorthstation.fragment.QingdaoNorthFragment;
import com.cyvonia.app.qingdaonorthstation.fragment.QingdaoStationFragment;
import com.cyvonia.app.qingdaonorthstation.ui.MainActivity;
import com.cyvonia.app.qingdaonorthstation.ui.SplashActivity;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start: splash, then the main screen with the station switch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainWhichSwitchesStation() {
        TestSupport.startServer();
        Utils.STATIONSTATE = "QDZ";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(home(main) instanceof QingdaoStationFragment);
        assertEquals("QDZ", Utils.STATIONSTATE);
        assertEquals(R.color.red_qingdaozhan, color(main));

        ((RadioButton) main.findViewById(R.id.rb_qdbz)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home(main) instanceof QingdaoNorthFragment);
        assertEquals("QDBZ", Utils.STATIONSTATE);
        assertEquals(R.color.blue_navigation, color(main));
    }

    private static Fragment home(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static int color(MainActivity main) {
        return main.getSharedPreferences("info", Context.MODE_PRIVATE).getInt("color", -1);
    }
}
