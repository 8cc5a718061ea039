package app.mapview

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import maps.bind as bindMap

/** The map view's lifecycle binding under the name the ride status screen imports. */
fun MapView.bind(savedInstanceState: Bundle?, lifecycle: Lifecycle, onReady: (GoogleMap) -> Unit) =
    bindMap(savedInstanceState, lifecycle, onReady)

/** Keeps the map's own controls clear of the screen's buttons at the top when [belowTopControls]. */
fun GoogleMap.setMapPadding(context: Context, belowTopControls: Boolean) {
    uiSettings.isMyLocationButtonEnabled = false
    uiSettings.isMapToolbarEnabled = false
    val top = if (belowTopControls) context.resources.getDimensionPixelSize(com.dormeria.R.dimen.ride_status_map_top_padding) else 0
    setPadding(0, top, 0, 0)
}
