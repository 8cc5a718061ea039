package jsonlayers

import app.registry.EventRegistry
import app.registry.ItemTracker
import app.registry.RequestRegistry
import app.registry.ViewRegistry
import app.registry.managers
import com.google.android.gms.maps.GoogleMap
import org.json.JSONObject

/** A GeoJSON layer whose style is set before it is added to the map (maps-utils). */
typealias ConfigurableLayer = com.google.maps.android.data.geojson.GeoJsonLayer

/** A GeoJSON layer of [config] on [map], drawn through the library managers of the registries' map. */
fun ConfigurableLayer(
    map: GoogleMap,
    config: JSONObject,
    markerManager: ViewRegistry,
    polygonManager: EventRegistry,
    polylineManager: RequestRegistry,
    groundOverlayManager: ItemTracker,
): ConfigurableLayer = com.google.maps.android.data.geojson.GeoJsonLayer(
    map,
    config,
    markerManager.managers.markers,
    polygonManager.managers.polygons,
    polylineManager.managers.polylines,
    groundOverlayManager.managers.groundOverlays,
)
