// Stand-in for Google Maps (needs Play services and its renderer, which Robolectric lacks): a map that has
// loaded at once and draws nothing. It keeps in memory what the app gives it (markers, lines, areas, the
// camera, padding, controls, style and listeners); camera moves take effect at once and then tell the
// listeners on the main thread, as the loaded map does; its view's taps and drags reach it (MapView).
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private MapStyleOptions style;
    int paddingLeft, paddingTop, paddingRight, paddingBottom;

    private OnCameraMoveStartedListener onCameraMoveStarted;
    private OnCameraMoveListener onCameraMove;
    private OnCameraIdleListener onCameraIdle;
    private OnMarkerClickListener onMarkerClick;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(View view) { this.view = view; }

    int width() { return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels; }

    int height() { return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels; }

    /** The pixels a 256 dp tile takes, the world's width at zoom 0. */
    double tileSize() { return 256 * view.getResources().getDisplayMetrics().density; }

    public Marker addMarker(MarkerOptions options) {
        Marker[] marker = new Marker[1];
        marker[0] = new Marker(options, () -> markers.remove(marker[0]));
        markers.add(marker[0]);
        return marker[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline[] polyline = new Polyline[1];
        polyline[0] = new Polyline(options, () -> polylines.remove(polyline[0]));
        polylines.add(polyline[0]);
        return polyline[0];
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon[] polygon = new Polygon[1];
        polygon[0] = new Polygon(options, () -> polygons.remove(polygon[0]));
        polygons.add(polygon[0]);
        return polygon[0];
    }

    /** The markers on the map now, in the order they were added. */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() { return new Projection(this); }

    public UiSettings getUiSettings() { return uiSettings; }

    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        return true;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void moveCamera(CameraUpdate update) {
        move(update.target.apply(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update) { animateCamera(update, 0, null); }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        move(update.target.apply(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    /** Sets the camera at once, then tells the listeners, as the map does once it has drawn the move. */
    private void move(CameraPosition position, int reason, CancelableCallback callback) {
        camera = position;
        main.post(() -> {
            if (onCameraMoveStarted != null) onCameraMoveStarted.onCameraMoveStarted(reason);
            if (onCameraMove != null) onCameraMove.onCameraMove();
            if (callback != null) callback.onFinish();
            if (onCameraIdle != null) onCameraIdle.onCameraIdle();
        });
    }

    /** A finger dragged across the map by (dx, dy) pixels: the camera follows it; [first] starts the gesture. */
    void drag(float dx, float dy, boolean first) {
        if (!uiSettings.scrollGesturesEnabled) return;
        Projection projection = getProjection();
        android.graphics.Point center = projection.toScreenLocation(camera.target);
        center.offset(Math.round(-dx), Math.round(-dy));
        camera = new CameraPosition(projection.fromScreenLocation(center), camera.zoom, camera.tilt, camera.bearing);
        if (first && onCameraMoveStarted != null) onCameraMoveStarted.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        if (onCameraMove != null) onCameraMove.onCameraMove();
    }

    /** The finger that dragged the map is lifted. */
    void dragEnd() {
        if (onCameraIdle != null) onCameraIdle.onCameraIdle();
    }

    /**
     * A tap at (x, y): the topmost visible marker (drawn in zIndex order, a later one over an earlier one of
     * the same zIndex) whose image (48 dp around its anchor) is there takes it.
     * Unless its listener consumes the click, its info window opens and the camera moves to it.
     */
    void tap(float x, float y) {
        float reach = 24 * view.getResources().getDisplayMetrics().density;
        Projection projection = getProjection();
        List<Marker> drawn = new ArrayList<>(markers);
        drawn.sort(java.util.Comparator.comparingDouble(Marker::getZIndex));
        for (int i = drawn.size() - 1; i >= 0; i--) {
            Marker marker = drawn.get(i);
            android.graphics.Point point = projection.toScreenLocation(marker.getPosition());
            if (!marker.isVisible() || Math.abs(point.x - x) > reach || Math.abs(point.y - y) > reach) continue;
            if (onMarkerClick != null && onMarkerClick.onMarkerClick(marker)) return;
            if (infoWindowAdapter != null) {
                infoWindowAdapter.getInfoWindow(marker);
                infoWindowAdapter.getInfoContents(marker);
            }
            marker.showInfoWindow();
            move(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing),
                OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
            return;
        }
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) { onCameraMoveStarted = listener; }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) { onCameraMove = listener; }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) { onCameraIdle = listener; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { onMarkerClick = listener; }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    /** The map has loaded and draws nothing, so it is rendered as soon as it is asked. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) main.post(callback::onMapLoaded);
    }

    // Listeners the app or the map utils library set and that nothing on this map calls: no info window
    // is drawn to be clicked, no marker can be dragged, and lines and areas take no taps.
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {}

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {}

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {}

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {}

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {}

    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {}

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener { void onCameraMove(); }

    public interface OnCameraIdleListener { void onCameraIdle(); }

    public interface OnMapLoadedCallback { void onMapLoaded(); }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }

    public interface OnInfoWindowLongClickListener { void onInfoWindowLongClick(Marker marker); }

    public interface OnPolygonClickListener { void onPolygonClick(Polygon polygon); }

    public interface OnPolylineClickListener { void onPolylineClick(Polyline polyline); }

    public interface OnGroundOverlayClickListener { void onGroundOverlayClick(com.google.android.gms.maps.model.GroundOverlay overlay); }

    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }
}
