/*
 * Checks the weather tab of MainActivity in two cases. With the backend running, the tab shows the
 * weather values for Qingdao. With the backend stopped, a toast shows the app's http_error text.
 * The server is shared by the whole JVM, so the stopping test starts it again in finally and later
 * tests still find it up.
 */
package com.cyvonia.app.qingdaonorthstation;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.ui.MainActivity;

import backend.StationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 天气 tab. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Test
    public void weatherTabShowsTheServiceWeatherForQingdao() {
        TestSupport.startServer();
        MainActivity main = openWeatherTab();
        TextView city = main.findViewById(R.id.weather_info_location);
        // The weather reply arrives after the tab opens. A non-empty location is taken as the sign
        // that it has been shown, and the other fields are read after that.
        TestSupport.waitFor(() -> city.getText().length() > 0);
        assertEquals("青岛", city.getText().toString());
        assertEquals("21℃", text(main, R.id.weather_info_temperature));
        assertEquals("良", text(main, R.id.tv_contaminated_index));
        assertEquals("晴", text(main, R.id.weather_desc_07));
    }

    @Test
    public void unreachableServiceShowsTheNetworkError() {
        // The server is stopped before the tab opens, so the app's weather request cannot be
        // answered.
        StationServer.stop();
        try {
            openWeatherTab();
            String error = RuntimeEnvironment.getApplication().getString(R.string.http_error);
            TestSupport.waitFor(() -> ShadowToast.showedToast(error));
        } finally {
            // Runs even if the wait fails, so no other test is left without a server.
            TestSupport.startServer();
        }
    }

    private static MainActivity openWeatherTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the tab only schedules the fragment change. executePendingTransactions() runs
        // it now, so the weather views can be found right after this returns.
        main.findViewById(R.id.tab_weather).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
