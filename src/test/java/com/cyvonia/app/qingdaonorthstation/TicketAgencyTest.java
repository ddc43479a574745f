/*
 * Walks the ticket-agency screens: picking a district opens its agencies, an agency opens its
 * details, and the details open a map marking that agency. Each step catches the intent the
 * previous screen started and builds the next activity from it, and lists filled by the in-process
 * backend are awaited with TestSupport.waitFor. A district without agencies must show a no-data
 * toast and leave the list without an adapter.
 */
package com.cyvonia.app.qingdaonorthstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.cyvonia.app.qingdaonorthstation.map.ConsignmentMAP;
import com.cyvonia.app.qingdaonorthstation.ui.ConsignmentDetailActivity;
import com.cyvonia.app.qingdaonorthstation.ui.ConsignmentPointActivity;
import com.cyvonia.app.qingdaonorthstation.ui.TicketsOnSaleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Ticket agencies: district → agencies → details → map. */
@RunWith(RobolectricTestRunner.class)
public class TicketAgencyTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.station("QDZ");
    }

    @Test
    public void districtListsAgenciesWhoseDetailsAndMapShowTheAgency() {
        // Position 0 of the district list is 市南区, which is passed on as the position extra.
        Intent points = openDistrict(0);
        assertEquals("市南区", points.getStringExtra("position"));
        ConsignmentPointActivity list = Robolectric.buildActivity(ConsignmentPointActivity.class, points).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        // The agency rows come from the reply, so row 0 can be clicked only once the adapter is
        // set.
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        shadowOf(rows).performItemClick(0);

        // The click starts the details screen directly, so the intent is read without waiting.
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        ConsignmentDetailActivity detail = Robolectric.buildActivity(ConsignmentDetailActivity.class, detailIntent).setup().get();
        assertEquals("香港中路火车票代售点", ((TextView) detail.findViewById(R.id.consignment_title)).getText().toString());
        assertNotNull("every icon gets the station's icon", ((ImageView) detail.findViewById(R.id.image_four)).getDrawable());

        detail.findViewById(R.id.consignment_show_map).performClick();
        Intent mapIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals("青岛市市南区香港中路56号", mapIntent.getStringExtra("address"));
        ConsignmentMAP map = Robolectric.buildActivity(ConsignmentMAP.class, mapIntent).setup().get();
        com.amap.api.maps.MapView mapView = map.findViewById(R.id.consignment_map);
        // The marker may not be there right after setup, so the map is polled until one appears;
        // its title must be the agency name from the details.
        TestSupport.waitFor(() -> !mapView.getMap().getMapScreenMarkers().isEmpty());
        Marker marker = mapView.getMap().getMapScreenMarkers().get(0);
        assertEquals("香港中路火车票代售点", marker.getTitle());
    }

    @Test
    public void districtWithoutAgenciesSaysNoData() {
        // Position 9 has no agencies: the reply brings the toast, and the list never gets an
        // adapter.
        ConsignmentPointActivity list = Robolectric.buildActivity(ConsignmentPointActivity.class, openDistrict(9)).setup().get();
        TestSupport.waitFor(() -> "暂无数据".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, ((ListView) list.findViewById(R.id.listview)).getAdapter());
    }

    private static Intent openDistrict(int position) {
        // A fresh district list is built on each call, and its rows are clicked without waiting,
        // so they exist as soon as setup ends.
        TicketsOnSaleActivity districts = Robolectric.buildActivity(TicketsOnSaleActivity.class).setup().get();
        shadowOf((ListView) districts.findViewById(R.id.listview_tickets_sale)).performItemClick(position);
        return shadowOf(districts).getNextStartedActivity();
    }
}
