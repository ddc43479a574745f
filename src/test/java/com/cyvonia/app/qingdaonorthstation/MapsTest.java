/*
 * Tests station navigation and route planning on the AMap map classes under Robolectric, where the
 * location reported is always the HERE address. Planning runs through two classes with the same
 * simple name: the imported ui.RoutePlanActivity is the form, and the fully qualified
 * map.RoutePlanActivity shows the results. planToNorthStation fills the form, hands the end-point
 * search back by result, and returns the intent the search button starts; results() builds the
 * results screen from it while stepping the main looper one task at a time. The field
 * rowTwoWhenRowOneArrived is written by results() and read by the drive test, so it only means
 * something after results() has run.
 */
package com.cyvonia.app.qingdaonorthstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvonia.app.qingdaonorthstation.TestSupport.next;
import static com.cyvonia.app.qingdaonorthstation.TestSupport.opened;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.cyvonia.app.qingdaonorthstation.map.BusRouteDetailActivity;
import com.cyvonia.app.qingdaonorthstation.map.DriveRouteDetailActivity;
import com.cyvonia.app.qingdaonorthstation.map.WalkRouteDetailActivity;
import com.cyvonia.app.qingdaonorthstation.ui.MainActivity;
import com.cyvonia.app.qingdaonorthstation.ui.RoutePlanActivity;
import com.cyvonia.app.qingdaonorthstation.ui.RouteSearchActivity;
import com.cyvonia.app.qingdaonorthstation.ui.StaNavInfoActivity;
import com.cyvonia.app.qingdaonorthstation.ui.StationNavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Station navigation and route planning on the AMap stand-in. The stand-in's fix is 五四广场
 * (address "青岛市市南区五四广场"); to 青岛北站 that is 11.9 km in a straight line, so driving takes 17 min
 * (mode 0, 40 km/h) or 23 min (mode 2, 30 km/h), the bus 40 min, walking 2 h 23 min, a taxi 27 yuan.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    /**
     * The address that the location report produces, which the form copies into its start field
     * and its location line.
     */
    private static final String HERE = "青岛市市南区五四广场";

    /**
     * Holds the text of drive row 2 at the moment row 1 was filled; set by results().
     */
    private String rowTwoWhenRowOneArrived;

    @Before
    public void setUp() {
        // Each test begins on QDZ; the navigation test switches station itself.
        TestSupport.station("QDZ");
    }

    // ---- station navigation ----

    @Test
    public void stationNavigationMarkerOpensEachStationsDiagram() {
        String[][] stations = {{"QDZ", "青岛站"}, {"QDBZ", "青岛北站"}};
        // Parallel to stations: the diagram resource each station's info screen must show.
        int[] diagrams = {R.drawable.qdz_syt, R.drawable.qdbz_syts};
        for (int i = 0; i < stations.length; i++) {
            TestSupport.station(stations[i][0]);
            StationNavigationActivity nav = Robolectric.buildActivity(StationNavigationActivity.class).setup().get();
            MapView map = nav.findViewById(R.id.map_qingdao_nav);
            List<Marker> markers = map.getMap().getMapScreenMarkers();
            // The navigation map must hold exactly one marker, titled with the station's name.
            assertEquals(1, markers.size());
            assertEquals(stations[i][1], markers.get(0).getTitle());

            map.getChildAt(0).performClick();                        // the marker → its info window
            View window = map.getChildAt(1);
            assertEquals(stations[i][1], ((TextView) window.findViewById(R.id.title)).getText().toString());
            window.performClick();                                    // the info window → the diagram

            Intent intent = opened(nav, StaNavInfoActivity.class);
            StaNavInfoActivity info = Robolectric.buildActivity(StaNavInfoActivity.class, intent).setup().get();
            assertEquals("示意图", text(info, R.id.tv_title));
            ImageView image = info.findViewById(R.id.image_tt);
            // Checks the diagram by the resource id its background drawable was created from, not
            // by its pixels.
            assertEquals(diagrams[i], shadowOf(image.getBackground()).getCreatedFromResId());
        }
    }

    // ---- route planning ----

    @Test
    public void mainTitleBarImageOpensRoutePlanning() {
        TestSupport.startServer();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains every activity the home page started on its own, so opened() below can only find
        // the one started by the title-bar image.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // drop whatever the home page started
        }
        main.get().findViewById(R.id.btn_actionbar_right_drawable).performClick();
        opened(main.get(), RoutePlanActivity.class);
        // Destroying the main screen stops its home page's work before the next test.
        main.pause().stop().destroy();
    }

    @Test
    public void planningFromTheFixToAPickedTipOpensTheResults() {
        Intent results = planToNorthStation();
        // The search button must lead to the map package's results screen, not back to the form of
        // the same simple name.
        assertEquals(com.cyvonia.app.qingdaonorthstation.map.RoutePlanActivity.class.getName(),
                results.getComponent().getClassName());
        assertEquals(HERE, results.getStringExtra(RoutePlanActivity.START_PLACE));
        assertEquals("青岛北站", results.getStringExtra(RoutePlanActivity.END_PLACE));
    }

    @Test
    public void searchWithoutAnEndIsRefused() {
        RoutePlanActivity form = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        // Waits until the start is filled, so that the end alone is missing when search is
        // pressed.
        TestSupport.waitFor(() -> HERE.equals(text(form, R.id.et_search_start)));
        form.findViewById(R.id.btn_route_search).performClick();
        assertEquals("还没有选择终点", ShadowToast.getTextOfLatestToast());
        // A refused search must start no screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aFailedFirstFixLeavesTheNextOneAndLeavingTheFormStopsLocating() {
        // Built to the created state only, so a failed location can be delivered before the
        // activity starts.
        ActivityController<RoutePlanActivity> form = Robolectric.buildActivity(RoutePlanActivity.class).create();
        form.get().onLocationChanged(new AMapLocation(0, 0, "", null));      // before the fix: a failure, no address
        form.start().resume().visible();
        // Once started, the next location report must still fill the location line despite the
        // earlier failure.
        TestSupport.waitFor(() -> HERE.equals(text(form.get(), R.id.tv_location)));
        form.pause().stop().destroy();
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // After the form is destroyed no alarms may stay scheduled, which is how the test sees
        // that locating stopped.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void aPlanWithoutAnEndDoesNotGoToTheLastPlansEnd() {
        ActivityController<com.cyvonia.app.qingdaonorthstation.map.RoutePlanActivity> first = Robolectric.buildActivity(
                com.cyvonia.app.qingdaonorthstation.map.RoutePlanActivity.class, planToNorthStation()).setup();
        // The first plan is kept until its drive row is filled, so its end has been geocoded
        // before it is destroyed.
        TestSupport.waitFor(() -> !text(first.get(), R.id.firstline).isEmpty());
        first.pause().stop().destroy();
        // The second plan gets a start and no end.
        Intent startOnly = new Intent(RuntimeEnvironment.getApplication(), com.cyvonia.app.qingdaonorthstation.map.RoutePlanActivity.class)
                .putExtra(RoutePlanActivity.START_PLACE, HERE);
        Activity plan = Robolectric.buildActivity(com.cyvonia.app.qingdaonorthstation.map.RoutePlanActivity.class, startOnly).setup().get();
        shadowOf(Looper.getMainLooper()).idle();                              // the start is geocoded
        plan.findViewById(R.id.route_bus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A bus search must not run with no end; a null adapter shows that the first plan's end
        // was not reused.
        assertNull(((ListView) plan.findViewById(R.id.bus_result_list)).getAdapter());
    }

    @Test
    public void driveRowsAreTheirOwnAndEachOpensItsDetail() {
        com.cyvonia.app.qingdaonorthstation.map.RoutePlanActivity plan = results();
        // Row 1 shows time, distance and fare; 11.9 km shows as 11公里, so the fraction is dropped.
        assertEquals("17分钟 11公里 打车约27元",
                text(plan, R.id.firstline) + " " + text(plan, R.id.firstline_jvli) + " " + text(plan, R.id.secondline));
        // the mended slip: row 2 is not filled with row 1's route, it waits for its own (mode-2) route
        assertEquals("", rowTwoWhenRowOneArrived);
        assertEquals("23分钟 11公里 打车约27元",
                text(plan, R.id.firstline_two) + " " + text(plan, R.id.firstline_jvli_two) + " " + text(plan, R.id.secondline_two));

        plan.findViewById(R.id.detail).performClick();
        assertEquals("17分钟(11公里)", detail(opened(plan, DriveRouteDetailActivity.class), DriveRouteDetailActivity.class));
        // detail_two picks row 2, and detail then opens the drive detail for the row last picked,
        // so the 23-minute route is expected here.
        plan.findViewById(R.id.detail_two).performClick();
        plan.findViewById(R.id.detail).performClick();
        assertEquals("23分钟(11公里)", detail(opened(plan, DriveRouteDetailActivity.class), DriveRouteDetailActivity.class));
    }

    @Test
    public void busAndWalkResultsAndTheirDetails() {
        com.cyvonia.app.qingdaonorthstation.map.RoutePlanActivity plan = results();

        plan.findViewById(R.id.route_bus).performClick();
        ListView buses = plan.findViewById(R.id.bus_result_list);
        // The bus list fills after its route answer, so this waits for an adapter.
        TestSupport.waitFor(() -> buses.getAdapter() != null);
        View row = buses.getAdapter().getView(0, null, buses);
        assertEquals("40分钟 | 11公里 | 票价2元", ((TextView) row.findViewById(R.id.bus_path_des)).getText().toString());
        // The shadow's performItemClick works on the unlaid-out list, as clickRow does in
        // HomeTest.
        shadowOf(buses).performItemClick(0);
        BusRouteDetailActivity bus = Robolectric.buildActivity(BusRouteDetailActivity.class,
                opened(plan, BusRouteDetailActivity.class)).setup().get();
        assertEquals("公交线路", text(bus, R.id.tv_title));
        // The bus line map must mark its start and end.
        assertEquals("[起点, 终点]", titles(bus.findViewById(R.id.mapView_busLine)));

        plan.findViewById(R.id.route_walk).performClick();
        // Walk results reuse the first row's views, so this waits for the walking time to replace
        // the drive text.
        TestSupport.waitFor(() -> text(plan, R.id.firstline).startsWith("2小时"));
        assertEquals("2小时23分钟(11公里)", text(plan, R.id.firstline));
        plan.findViewById(R.id.detail).performClick();
        assertEquals("2小时23分钟(11公里)", detail(opened(plan, WalkRouteDetailActivity.class), WalkRouteDetailActivity.class));
    }

    // ---- helpers ----

    /** On the form: the fix fills the start, the end is picked from the tips for "青岛北", then "search". */
    private static Intent planToNorthStation() {
        RoutePlanActivity form = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        TestSupport.waitFor(() -> HERE.equals(text(form, R.id.et_search_start)));
        // The location line shows the same address as the start field.
        assertEquals(HERE, text(form, R.id.tv_location));

        form.findViewById(R.id.et_search_end).performClick();
        // The end field starts RouteSearchActivity for a result; the request's intent is kept to
        // build the search screen and to hand back its result.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // The FLAG extra tells the search screen it is picking the end, which gives it the "设置终点"
        // title.
        assertEquals(RouteSearchActivity.END, request.intent.getStringExtra(RouteSearchActivity.FLAG));
        RouteSearchActivity search = Robolectric.buildActivity(RouteSearchActivity.class, request.intent).setup().get();
        assertEquals("设置终点", text(search, R.id.tv_title));
        ((TextView) search.findViewById(R.id.et_route_plan_search)).setText("青岛北");
        ListView tips = search.findViewById(R.id.lv_route_plan_search);
        // Tips arrive after the typed text is looked up, so this waits until at least one tip is
        // listed.
        TestSupport.waitFor(() -> tips.getAdapter() != null && tips.getAdapter().getCount() > 0);
        assertEquals("青岛北站", tips.getAdapter().getItem(0));
        shadowOf(tips).performItemClick(0);
        // The two activities are built separately, so the search's result code and intent are
        // handed to the form by hand.
        shadowOf(form).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("青岛北站", text(form, R.id.et_search_end));

        form.findViewById(R.id.btn_route_search).performClick();
        // The intent the search button started, which is the results screen's intent.
        return next(form);
    }

    /**
     * The results screen once both drive rows have arrived; the answers are run one at a time until
     * row 1 is filled, to note what row 2 holds before its own (mode-2) answer.
     */
    private com.cyvonia.app.qingdaonorthstation.map.RoutePlanActivity results() {
        ActivityController<com.cyvonia.app.qingdaonorthstation.map.RoutePlanActivity> controller = Robolectric.buildActivity(
                com.cyvonia.app.qingdaonorthstation.map.RoutePlanActivity.class, planToNorthStation()).create();
        com.cyvonia.app.qingdaonorthstation.map.RoutePlanActivity plan = controller.get();
        // Runs at most ten looper tasks, stopping as soon as row 1 has text, so row 2 is read
        // before its own answer arrives.
        for (int i = 0; i < 10 && text(plan, R.id.firstline).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();      // geocode start, geocode end, drive mode 0
        }
        rowTwoWhenRowOneArrived = text(plan, R.id.firstline_two);
        // Starting the screen lets the remaining answers run; the wait ends only when row 2 is
        // visible and filled.
        controller.start().resume().visible();
        TestSupport.waitFor(() -> plan.findViewById(R.id.detail_two).getVisibility() == View.VISIBLE
                && !text(plan, R.id.firstline_two).isEmpty());
        return plan;
    }

    /** Opens the detail screen and returns its time (distance) line, after checking the path is drawn. */
    private static String detail(Intent intent, Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Both the start and end markers must be on the detail map before its time and distance
        // line is read.
        assertEquals("[起点, 终点]", titles(activity.findViewById(R.id.route_detail_map)));
        return text(activity, R.id.tv_route_detail);
    }

    private static String titles(MapView map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        // List.toString gives the bracketed, comma-separated form the assertions compare, e.g.
        // "[起点, 终点]".
        return titles.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
