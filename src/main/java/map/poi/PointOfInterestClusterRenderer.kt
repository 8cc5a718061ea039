/*
 * Extends the clustering library's default renderer so that single points of interest get a vector
 * icon chosen by place type and groups get an icon from the injected factory. The library calls
 * the onBefore hooks with marker options before a marker is created and the onRendered hooks with
 * the created marker. Each item hook goes through createMarker, and each cluster hook feeds the
 * result of cluster.a() to the factory. The resulting icon goes to the options through D0 and to
 * the marker through k.
 */
package map.poi

import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.Cluster
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.BitmapDescriptor
import android.content.Context
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import n4.D0
import n4.k
import z6.a

class PointOfInterestClusterRenderer(
    private val context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<PointOfInterestClusterItem>,
    private val clusterIconFactory: (Int) -> BitmapDescriptor,
) : DefaultClusterRenderer<PointOfInterestClusterItem>(context, map, clusterManager) {
    override fun onBeforeClusterItemRendered(
        item: PointOfInterestClusterItem,
        markerOptions: MarkerOptions,
    ) {
        configureItemOptions(item, markerOptions)
    }

    override fun onBeforeClusterRendered(
        cluster: Cluster<PointOfInterestClusterItem>,
        markerOptions: MarkerOptions,
    ) {
        // The cluster's a() value is passed to the factory, which turns it into the group's icon.
        markerOptions.D0(clusterIconFactory(cluster.a()))
    }

    override fun onClusterItemRendered(
        item: PointOfInterestClusterItem,
        marker: Marker,
    ) {
        configureItemMarker(item, marker)
    }

    override fun onClusterRendered(
        cluster: Cluster<PointOfInterestClusterItem>,
        marker: Marker,
    ) {
        marker.k(clusterIconFactory(cluster.a()))
    }

    /**
     * When this returns false, the default renderer draws the cluster's items as separate markers;
     * only an a() value above 1 is drawn as a group.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<PointOfInterestClusterItem>): Boolean {
        return cluster.a() > 1
    }

    /**
     * Runs after the library has created the marker for a single item.
     */
    protected fun configureItemMarker(
        item: PointOfInterestClusterItem,
        marker: Marker,
    ) {
        marker.k(createMarker(item))
    }

    /**
     * Runs before the marker for a single item is created.
     */
    protected fun configureItemOptions(
        item: PointOfInterestClusterItem,
        markerOptions: MarkerOptions,
    ) {
        markerOptions.D0(createMarker(item))
    }

    private fun createMarker(item: PointOfInterestClusterItem): BitmapDescriptor {
        // If the drawable cannot be loaded, the fallback from n4.c_2.a() is used so the item still
        // gets an icon.
        return PointOfInterestIcons.bitmapDescriptorFromResource(context, PointOfInterestIcons.getIconResId(item))
            ?: n4.c_2.a()
    }
}
