// Stand-in for Google Maps (needs Play services, not here): makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(CameraPosition position) { return new CameraUpdate(map -> position); }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(target, zoom, 0, 0));
    }

    /** The camera over the bounds' center at the closest zoom that shows them, [padding] pixels inside each edge. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            double width = map.width() - map.paddingLeft - map.paddingRight - 2.0 * padding;
            double height = map.height() - map.paddingTop - map.paddingBottom - 2.0 * padding;
            // Unlike Google Maps, which throws before layout, this stub sizes an unlaid-out map by
            // the display, so it throws only when padding takes all the room.
            if (width <= 0 || height <= 0) throw new IllegalStateException("Map size can't be 0");
            double spanX = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
            double spanY = Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude);
            double scale = Math.min(width / Math.max(spanX, 1e-9), height / Math.max(spanY, 1e-9));
            float zoom = (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, Math.log(scale / map.tileSize()) / Math.log(2)));
            return new CameraPosition(bounds.getCenter(), zoom, 0, 0);
        });
    }
}
