package clustering

import android.content.Context
import app.registry.ViewRegistry
import app.registry.managers
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterItem

/** The map utils library's cluster manager. */
typealias ClusterManager<T> = com.google.maps.android.clustering.ClusterManager<T>

/** A cluster manager on [map] whose markers go through the marker manager of [markerManager]'s map. */
fun <T : ClusterItem> ClusterManager(context: Context, map: GoogleMap, markerManager: ViewRegistry): ClusterManager<T> =
    com.google.maps.android.clustering.ClusterManager(context, map, markerManager.managers.markers)
