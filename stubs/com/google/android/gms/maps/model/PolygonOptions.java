// Stand-in for Google Maps' model (needs Play services, not here): what an area is made with.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Maps' PolygonOptions, this is not Parcelable and has no add(LatLng...) for single points.
 */
public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private final List<List<LatLng>> holes = new ArrayList<>();
    private List<PatternItem> strokePattern;
    private int fillColor, strokeColor = 0xff000000, strokeJointType;
    private float strokeWidth = 10f, zIndex;
    private boolean visible = true, geodesic, clickable;

    public PolygonOptions() {}

    public PolygonOptions addAll(Iterable<LatLng> points) { points.forEach(this.points::add); return this; }
    public PolygonOptions addHole(Iterable<LatLng> points) {
        List<LatLng> hole = new ArrayList<>();
        points.forEach(hole::add);
        holes.add(hole);
        return this;
    }
    public PolygonOptions fillColor(int color) { fillColor = color; return this; }
    public PolygonOptions strokeColor(int color) { strokeColor = color; return this; }
    public PolygonOptions strokeJointType(int type) { strokeJointType = type; return this; }
    public PolygonOptions strokePattern(List<PatternItem> pattern) { strokePattern = pattern; return this; }
    public PolygonOptions strokeWidth(float width) { strokeWidth = width; return this; }
    public PolygonOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public PolygonOptions visible(boolean visible) { this.visible = visible; return this; }
    public PolygonOptions geodesic(boolean geodesic) { this.geodesic = geodesic; return this; }
    public PolygonOptions clickable(boolean clickable) { this.clickable = clickable; return this; }

    public List<LatLng> getPoints() { return points; }
    public List<List<LatLng>> getHoles() { return holes; }
    public List<PatternItem> getStrokePattern() { return strokePattern; }
    public int getFillColor() { return fillColor; }
    public int getStrokeColor() { return strokeColor; }
    public int getStrokeJointType() { return strokeJointType; }
    public float getStrokeWidth() { return strokeWidth; }
    public float getZIndex() { return zIndex; }
    public boolean isVisible() { return visible; }
    public boolean isGeodesic() { return geodesic; }
    public boolean isClickable() { return clickable; }
}
