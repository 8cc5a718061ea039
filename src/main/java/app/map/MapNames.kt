package app.map

import app.registry.ViewRegistry
import app.registry.managers
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.UiSettings

// GoogleMap and UiSettings members under the short names the map screen calls
internal fun GoogleMap.i(): UiSettings = uiSettings
internal fun UiSettings.e(enabled: Boolean) = setMyLocationButtonEnabled(enabled)
internal fun GoogleMap.v(listener: GoogleMap.OnMarkerClickListener?) = setOnMarkerClickListener(listener)

/** The marker taps of the map go to the marker manager of [markerManager]'s map. */
internal fun GoogleMap.v(markerManager: ViewRegistry) = setOnMarkerClickListener(markerManager.managers.markers)
