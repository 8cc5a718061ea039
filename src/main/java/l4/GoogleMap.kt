/*
 * One-line extensions over GoogleMap, Marker and CameraPosition.Builder. Each forwards directly to
 * its Maps SDK member: padding, camera listeners and moves, the map-loaded callback, marker clicks
 * and info windows. Each listener setter replaces the listener set before it, and passing null
 * clears it.
 */
package l4

// GoogleMap and Marker members under the short names the code calls
fun com.google.android.gms.maps.GoogleMap.z(left: Int, top: Int, right: Int, bottom: Int) = setPadding(left, top, right, bottom)
/**
 * Returns whatever was stored with the marker's setTag, or null when nothing was stored.
 */
fun com.google.android.gms.maps.model.Marker.c(): Any? = tag
fun com.google.android.gms.maps.GoogleMap.o(listener: com.google.android.gms.maps.GoogleMap.OnCameraIdleListener?) =
    setOnCameraIdleListener(listener)
fun com.google.android.gms.maps.GoogleMap.p(listener: com.google.android.gms.maps.GoogleMap.OnCameraMoveListener?) =
    setOnCameraMoveListener(listener)
fun com.google.android.gms.maps.GoogleMap.q(listener: com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener?) =
    setOnCameraMoveStartedListener(listener)
/**
 * Moves the camera at once, with no animation.
 */
fun com.google.android.gms.maps.GoogleMap.j(update: com.google.android.gms.maps.CameraUpdate) = moveCamera(update)
fun com.google.android.gms.maps.GoogleMap.u(callback: com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback?) =
    setOnMapLoadedCallback(callback)
/**
 * If this listener returns true, the click is consumed and the map skips its default info window
 * and camera move.
 */
fun com.google.android.gms.maps.GoogleMap.s(listener: com.google.android.gms.maps.GoogleMap.OnMarkerClickListener?) =
    setOnMarkerClickListener(listener)
// A click handler that leaves the map's own reaction (info window, camera) in place
fun com.google.android.gms.maps.GoogleMap.s(onClick: (com.google.android.gms.maps.model.Marker) -> Unit) =
    setOnMarkerClickListener { onClick(it); false }
fun com.google.android.gms.maps.model.Marker.f(): Boolean = isInfoWindowShown
fun com.google.android.gms.maps.model.Marker.s() = showInfoWindow()
/**
 * Returns the builder, so further settings can be chained.
 */
fun com.google.android.gms.maps.model.CameraPosition.Builder.e(zoom: Float): com.google.android.gms.maps.model.CameraPosition.Builder =
    zoom(zoom)
