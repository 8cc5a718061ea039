package app.registry

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import lifecycle.LifecycleHub
import model.EventItem
import model.EventSpec
import model.Item
import model.RequestItem
import model.RequestSpec
import model.ViewItem
import model.ViewSpec
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * The map utils library's collection managers of one map: the map's only listeners for marker,
 * polygon, polyline and ground-overlay events, handing each to the collection that holds the
 * object. The library's cluster manager and GeoJSON layer take them; each registry of the map
 * draws through a collection of its own ([MapHub]).
 */
class MapManagers private constructor(map: GoogleMap) {
    val markers = MarkerManager(map)
    val polygons = PolygonManager(map)
    val polylines = PolylineManager(map)
    val groundOverlays = GroundOverlayManager(map)

    companion object {
        private val managers = WeakHashMap<GoogleMap, WeakReference<MapManagers>>()

        /** The managers of [map], made on first use. */
        @Synchronized
        fun of(map: GoogleMap): MapManagers =
            managers[map]?.get() ?: MapManagers(map).also { managers[map] = WeakReference(it) }
    }
}

/** A registry's hub: a collection of each of [managers]' kinds, created on first use. */
class MapHub(val managers: MapManagers) : LifecycleHub {
    private val markers by lazy { managers.markers.newCollection() }
    private val polygons by lazy { managers.polygons.newCollection() }
    private val polylines by lazy { managers.polylines.newCollection() }
    private val groundOverlays by lazy { managers.groundOverlays.newCollection() }

    private fun item(marker: Marker) = ViewItem(marker) { markers.remove(it) }

    override fun createItem(spec: ViewSpec): ViewItem = item(markers.addMarker(spec.options))

    override fun createEvent(spec: EventSpec): EventItem =
        EventItem(polygons.addPolygon(spec.options)) { polygons.remove(it) }

    override fun createRequest(spec: RequestSpec): RequestItem =
        RequestItem(polylines.addPolyline(spec.options)) { polylines.remove(it) }

    override fun addStartListener(listener: LifecycleHub.StartCallback) =
        markers.setOnInfoWindowClickListener { listener.onStart(item(it)) }

    override fun addStopListener(listener: LifecycleHub.StopCallback) =
        markers.setOnInfoWindowLongClickListener { listener.onStop(item(it)) }

    override fun addResumeListener(listener: LifecycleHub.ResumeCallback) =
        markers.setOnMarkerClickListener { listener.onResume(item(it)) }

    override fun addDestroyListener(listener: LifecycleHub.DestroyCallback) =
        markers.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(marker: Marker) = listener.onDestroy(item(marker))
            override fun onMarkerDrag(marker: Marker) = listener.onFinish(item(marker))
            override fun onMarkerDragEnd(marker: Marker) = listener.onDetach(item(marker))
        })

    override fun addViewListener(listener: LifecycleHub.ViewCallback) =
        markers.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker) = listener.createView(item(marker))
            override fun getInfoContents(marker: Marker) = listener.getView(item(marker))
        })

    override fun addEventListener(listener: LifecycleHub.EventListener) =
        polygons.setOnPolygonClickListener { polygon -> listener.onEvent(EventItem(polygon) { polygons.remove(it) }) }

    override fun addRequestListener(listener: LifecycleHub.RequestListener) =
        polylines.setOnPolylineClickListener { polyline -> listener.removeItem(RequestItem(polyline) { polylines.remove(it) }) }

    override fun addItemListener(listener: LifecycleHub.ItemListener) =
        groundOverlays.setOnGroundOverlayClickListener { overlay ->
            listener.removeItem(Item(overlay) { groundOverlays.remove(it) })
        }
}

// The registries of a map, as the map screens make them from the map itself.
fun ViewRegistry(map: GoogleMap) = ViewRegistry(MapHub(MapManagers.of(map)))
fun EventRegistry(map: GoogleMap) = EventRegistry(MapHub(MapManagers.of(map)))
fun RequestRegistry(map: GoogleMap) = RequestRegistry(MapHub(MapManagers.of(map)))
fun ItemTracker(map: GoogleMap) = ItemTracker(MapHub(MapManagers.of(map)))

/** The library's managers of the map the registry draws on. */
val KeyedRegistry.managers: MapManagers get() = (owner as MapHub).managers

/** Removes every marker of the entry. */
fun ViewRegistry.ViewEntry.clear() = releaseAll()

/** Removes every polyline of the entry. */
fun RequestRegistry.RequestEntry.clear() = releaseAll()

/** The entry's polylines, in the order they were added. */
val RequestRegistry.RequestEntry.polylines: List<com.google.android.gms.maps.model.Polyline>
    get() = items.map { (it as RequestItem).polyline }

fun RequestRegistry.RequestEntry.addPolyline(options: com.google.android.gms.maps.model.PolylineOptions) =
    createItem(RequestSpec(options)).polyline
