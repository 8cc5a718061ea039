/*
 * Converts an ApiArea's coordinate data into a list of polygons: a ring spanning the whole map is
 * combined with the area's outer rings, and each inner ring becomes its own entry. toPolygons only
 * delegates, buildPolygons walks every polygon in area.getCoordinates(), and the static worldRings
 * is built once when the class loads.
 */
package app.booking.actions;

import com.dormeria.lib.api.models.ApiArea;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import stdlib.CollectionsKt;

public abstract class AreaPolygons {
    public static final List toPolygons(ApiArea area) {
        return AreaPolygons.buildPolygons(area);
    }

    // The first polygon is the world ring followed by the area's outer rings;
    // every inner ring of the area follows as a polygon of its own.
    private static final List buildPolygons(ApiArea area) {
        Collection outerRings = new ArrayList<>();
        ArrayList innerRings = new ArrayList<>();
        Iterator polygons = area.getCoordinates().iterator();
        while (polygons.hasNext()) {
            // index restarts at 0 for every polygon, so the first ring of each polygon counts as
            // outer and every later ring as inner. Example: a polygon with rings A, B and C puts A
            // in outerRings and B and C in innerRings.
            int index = 0;
            for (Object ring : (List) polygons.next()) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.v();
                }
                List coordinates = (List) ring;
                if (index == 0) {
                    outerRings.add(CollectionsKt.R(coordinates));
                } else {
                    innerRings.add(CollectionsKt.R(coordinates));
                }
                index = nextIndex;
            }
        }
        List worldWithOuterRings = CollectionsKt.G0((Collection) CollectionsKt.e(worldRings), outerRings);
        Collection innerPolygons = new ArrayList<>(CollectionsKt.w(innerRings, 10));
        Iterator innerIterator = innerRings.iterator();
        while (innerIterator.hasNext()) {
            innerPolygons.add(CollectionsKt.e((List) innerIterator.next()));
        }
        return CollectionsKt.G0((Collection) CollectionsKt.e(worldWithOuterRings), innerPolygons);
    }

    // Ring just inside the edges of the whole map, as [longitude, latitude] pairs.
    private static final List worldRings;

    static {
        // Each edge sits 0.0001 degrees inside its limit, so west is -179.9999 and north is
        // 89.9999.
        double west = -180 + 0.0001;
        double north = 90 - 0.0001;
        Double zero = 0.0;
        double south = -90 + 0.0001;
        double east = 180 - 0.0001;
        // Nine points trace the boundary corner to corner through the midpoints at longitude 0 and
        // latitude 0, and the last point repeats the first to close the ring.
        worldRings = CollectionsKt.o(new List[]{
                CollectionsKt.o(new Double[]{west, north}),
                CollectionsKt.o(new Double[]{west, zero}),
                CollectionsKt.o(new Double[]{west, south}),
                CollectionsKt.o(new Double[]{zero, south}),
                CollectionsKt.o(new Double[]{east, south}),
                CollectionsKt.o(new Double[]{east, zero}),
                CollectionsKt.o(new Double[]{east, north}),
                CollectionsKt.o(new Double[]{zero, north}),
                CollectionsKt.o(new Double[]{west, north})
        });
    }
}
