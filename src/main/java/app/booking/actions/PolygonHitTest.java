/*
 * Tests whether a GeoPoint falls inside a set of polygons, each a list of [longitude, latitude]
 * pairs, using the Google Maps PolyUtil containment check; containsPoint delegates to
 * isInsideExactlyOne, which tests each polygon in turn.
 */
package app.booking.actions;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import geo.GeoPoint;
import kotlin.collections.CollectionsKt;
import maps.HopTimes;

public abstract class PolygonHitTest {
    public static final boolean containsPoint(final List polygons, final GeoPoint point) {
        return isInsideExactlyOne(polygons, point);
    }

    // True when exactly one of the polygons contains the point.
    private static final boolean isInsideExactlyOne(final List polygons, final GeoPoint point) {
        boolean fallback = false;
        int count = 0;
        // Counting stops at 2 because a second hit already decides the answer: a point in polygons
        // 1 and 3 returns false without checking the rest, and an empty list returns false.
        for (final List polygon : (List<List>) polygons) {
            if (polygonContains(polygon, point)) {
                ++count;
            }
            if (count > 1) {
                break;
            }
        }
        return count != 0 && count == 1 ? true : fallback;
    }

    private static final boolean polygonContains(final List polygon, final GeoPoint point) {
        final List latLngs = toLatLngs(polygon);
        // The true flag asks PolyUtil to treat edges as geodesic segments rather than rhumb lines.
        return com.google.maps.android.PolyUtil.containsLocation(HopTimes.toLatLng(point), latLngs, true);
    }

    // Coordinates are [longitude, latitude] pairs.
    private static final List toLatLngs(final List coordinates) {
        final Iterable iterable = (Iterable) coordinates;
        final ArrayList latLngs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (final List coordinate : (Iterable<List>) iterable) {
            // Index 1 becomes the latitude and index 0 the longitude, so [13.4, 52.5] gives
            // LatLng(52.5, 13.4).
            latLngs.add(new LatLng(((Number) coordinate.get(1)).doubleValue(), ((Number) coordinate.get(0)).doubleValue()));
        }
        return latLngs;
    }
}
