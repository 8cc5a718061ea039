// Stand-in for Google Maps (needs Play services, not here): Web Mercator between the map's positions and
// the view's pixels, at the camera's zoom, the camera's target at the center of the padded view.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) { this.map = map; }

    /** The position's place on a world one unit wide, from the west (x) and the north (y). */
    static double x(double longitude) { return (longitude + 180) / 360; }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private double scale() { return map.tileSize() * Math.pow(2, map.getCameraPosition().zoom); }

    private double centerX() { return map.paddingLeft + (map.width() - map.paddingLeft - map.paddingRight) / 2.0; }

    private double centerY() { return map.paddingTop + (map.height() - map.paddingTop - map.paddingBottom) / 2.0; }

    public Point toScreenLocation(LatLng position) {
        LatLng target = map.getCameraPosition().target;
        return new Point(
            (int) Math.round(centerX() + (x(position.longitude) - x(target.longitude)) * scale()),
            (int) Math.round(centerY() + (y(position.latitude) - y(target.latitude)) * scale()));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng target = map.getCameraPosition().target;
        double x = x(target.longitude) + (point.x - centerX()) / scale();
        double y = y(target.latitude) + (point.y - centerY()) / scale();
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, map.height()));
        LatLng nearRight = fromScreenLocation(new Point(map.width(), map.height()));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(map.width(), 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
