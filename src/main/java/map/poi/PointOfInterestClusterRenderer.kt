package map.poi

import android.content.Context
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import n4.k_2
import n4.l_2
import z6.a_2
import n4.D0
import n4.k
import z6.a

class PointOfInterestClusterRenderer(
    private val context: Context,
    map: l4.c_2,
    clusterManager: z6.c_2<PointOfInterestClusterItem>,
    private val clusterIconFactory: (Int) -> n4.b_2,
) : DefaultClusterRenderer<PointOfInterestClusterItem>(context, map, clusterManager) {
    /**
     * Both item paths go through createMarker, so options and markers match.
     */
    override fun onBeforeClusterItemRendered(
        item: PointOfInterestClusterItem,
        markerOptions: l_2,
    ) {
        configureItemOptions(item, markerOptions)
    }

    override fun onBeforeClusterRendered(
        cluster: a_2<PointOfInterestClusterItem>,
        markerOptions: l_2,
    ) {
        // Option and marker paths use the same factory and count, so both produce the same icon.
        markerOptions.D0(clusterIconFactory(cluster.a()))
    }

    override fun onClusterItemRendered(
        item: PointOfInterestClusterItem,
        marker: k_2,
    ) {
        configureItemMarker(item, marker)
    }

    override fun onClusterRendered(
        cluster: a_2<PointOfInterestClusterItem>,
        marker: k_2,
    ) {
        marker.k(clusterIconFactory(cluster.a()))
    }

    override fun shouldRenderAsCluster(cluster: a_2<PointOfInterestClusterItem>): Boolean {
        // True only for a count above 1; a count of 1 or less gives false.
        return cluster.a() > 1
    }

    protected fun configureItemMarker(
        item: PointOfInterestClusterItem,
        marker: k_2,
    ) {
        marker.k(createMarker(item))
    }

    protected fun configureItemOptions(
        item: PointOfInterestClusterItem,
        markerOptions: l_2,
    ) {
        markerOptions.D0(createMarker(item))
    }

    /**
     * Falls back to n4.c_2.a() when the drawable cannot be loaded, so a marker always gets an
     * icon.
     */
    private fun createMarker(item: PointOfInterestClusterItem): n4.b_2 {
        return PointOfInterestIcons.bitmapDescriptorFromResource(context, PointOfInterestIcons.getIconResId(item))
            ?: n4.c_2.a()
    }
}
