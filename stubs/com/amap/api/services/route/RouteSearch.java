/*
 * Answers every search without the network: the posted task joins start, waypoints and end into a
 * straight line, sums its segment lengths and derives the time from a fixed speed, e.g. 10000 m
 * driving in mode 0 gives round(10000 × 3.6 / 40) = 900 s.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.QingdaoPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A plain stand-in for AMap's route search (the AMap SDK is not served and its servers cannot be
 * reached). Each search answers later on the main thread with code 1000 and one path of one
 * straight step from start (through the waypoints) to end: the straight-line distance, a duration
 * from that distance (driving 40 km/h in mode 0, 35 in mode 4, 30 otherwise; bus 20 km/h plus
 * 5 minutes' wait, fare 2 yuan; walking 5 km/h) and, for driving, a taxi fare (10 yuan for the first
 * 3 km, 2 yuan a km after). A query without start or end answers null with code 1901 (bad parameters).
 */
public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode, nightFlag;
        private final String city;

        /**
         * City, mode and nightFlag have no effect on the result here.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedBy;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        /**
         * avoidPolygons and avoidRoad are stored but never read, so, unlike AMap, the route does
         * not go around them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedBy = passedBy == null ? null : new ArrayList<>(passedBy);
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    private static final int BAD_PARAMETERS = 1901;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * The context is not used.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        handler.post(() -> {
            List<LatLonPoint> line = line(query.fromAndTo, null);
            if (listener == null) {
                return;
            }
            if (line == null) {
                listener.onBusRouteSearched(null, BAD_PARAMETERS);
                return;
            }
            float d = length(line);
            BusPath path = new BusPath(d, seconds(d, 20) + 300, line, 2);
            listener.onBusRouteSearched(new BusRouteResult(query.fromAndTo.from, query.fromAndTo.to,
                    Collections.singletonList(path)), 1000);
        });
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        handler.post(() -> {
            List<LatLonPoint> line = line(query.fromAndTo, query.passedBy);
            if (listener == null) {
                return;
            }
            if (line == null) {
                listener.onDriveRouteSearched(null, BAD_PARAMETERS);
                return;
            }
            float d = length(line);
            int speed = query.mode == 0 ? 40 : query.mode == 4 ? 35 : 30;
            DrivePath path = new DrivePath(d, seconds(d, speed), line);
            // The fare is computed locally, e.g. 5000 m gives 10 + 2 × (5 − 3) = 14 yuan, whereas
            // AMap reports the fare from its route service.
            float taxi = 10 + 2 * Math.max(0, d / 1000 - 3);
            listener.onDriveRouteSearched(new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to,
                    Collections.singletonList(path), taxi), 1000);
        });
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        handler.post(() -> {
            List<LatLonPoint> line = line(query.fromAndTo, null);
            if (listener == null) {
                return;
            }
            if (line == null) {
                listener.onWalkRouteSearched(null, BAD_PARAMETERS);
                return;
            }
            float d = length(line);
            listener.onWalkRouteSearched(new WalkRouteResult(query.fromAndTo.from, query.fromAndTo.to,
                    Collections.singletonList(new WalkPath(d, seconds(d, 5), line))), 1000);
        });
    }

    /** Start, waypoints, end; null when the start or the end is missing. */
    private static List<LatLonPoint> line(FromAndTo fromAndTo, List<LatLonPoint> passedBy) {
        if (fromAndTo == null || fromAndTo.from == null || fromAndTo.to == null) {
            return null;
        }
        List<LatLonPoint> line = new ArrayList<>();
        line.add(fromAndTo.from);
        if (passedBy != null) {
            line.addAll(passedBy);
        }
        line.add(fromAndTo.to);
        return line;
    }

    private static float length(List<LatLonPoint> line) {
        float d = 0;
        for (int i = 1; i < line.size(); i++) {
            d += QingdaoPlaces.distance(line.get(i - 1), line.get(i));
        }
        return d;
    }

    private static long seconds(float metres, int kmPerHour) {
        return Math.round(metres * 3.6 / kmPerHour);
    }
}
