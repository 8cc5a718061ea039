/*
 * Keeps at most one JSON-built layer on the map. Under the same lock as clearLayer, showArea
 * removes the previous layer, builds a new one from the area JSON through the factory, lets the
 * caller configure it, then adds it and stores it so it can be removed later.
 */
package app.map

import app.registry.EventRegistry
import app.registry.ItemTracker
import app.registry.RequestRegistry
import app.registry.ViewRegistry
import jsonlayers.ConfigurableLayer
import layers.JsonMapLayer
import maps.MapInstance
import org.json.JSONObject

class MapAreaLayer(private val map: MapInstance,
                   markerManager: ViewRegistry,
                   private val createJsonLayer: (map: MapInstance, config: JSONObject) -> JsonMapLayer =
                       DefaultLayerFactory(markerManager)
) {
    private var currentLayer: JsonMapLayer? = null

    @Synchronized
    fun clearLayer() {
        currentLayer?.removeFromMap()
        currentLayer = null
    }

    @Synchronized
    fun showArea(area: JSONObject,
                 configure: (layer: ConfigurableLayer) -> Unit) {
        clearLayer()
        val layer = createJsonLayer(map, area)
        (layer as ConfigurableLayer).apply {
            configure(this)
            addToMap()
        }
        currentLayer = layer
    }

    private class DefaultLayerFactory(private val markerManager: ViewRegistry):
        (MapInstance, JSONObject) -> JsonMapLayer {

        /**
         * Each call creates fresh registries bound to the given map.
         */
        override fun invoke(map: MapInstance, config: JSONObject) =
            ConfigurableLayer(map,
                config,
                markerManager,
                EventRegistry(map),
                RequestRegistry(map),
                ItemTracker(map))
    }
}
