// Stand-in for Google Maps' model (needs Play services, not here): an area the map keeps; nothing draws it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final Runnable onRemove;
    private final List<LatLng> points;
    private float zIndex;
    private boolean visible;
    private boolean clickable;

    /** An area of [options]; [onRemove] takes it off its map. */
    public Polygon(PolygonOptions options, Runnable onRemove) {
        this.onRemove = onRemove;
        points = new ArrayList<>(options.getPoints());
        zIndex = options.getZIndex();
        visible = options.isVisible();
        clickable = options.isClickable();
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public void remove() { onRemove.run(); }
}
