package map.products

import android.content.Context
import app.booking.ProductMarker
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/** Draws the products' markers: each at the centre of its area, the selected one above the rest. */
internal class ClusterIconRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<ProductMarker>,
) : DefaultClusterRenderer<ProductMarker>(context, map, clusterManager) {

    override fun onBeforeClusterItemRendered(item: ProductMarker, markerOptions: MarkerOptions) {
        markerOptions.title(item.name).zIndex(item.zIndex ?: 0f)
    }
}
