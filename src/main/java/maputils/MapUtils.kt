package maputils

import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions

private const val BOUNDS_PADDING_DP = 48

/** Moves the camera so that [bounds] fits the map with a margin. */
fun GoogleMap.animateToBounds(bounds: LatLngBounds) {
    val padding = (BOUNDS_PADDING_DP * android.content.res.Resources.getSystem().displayMetrics.density).toInt()
    animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
}

/** Styles the map with the app's map style (res/raw/map_style), where the app has one. */
fun GoogleMap.applyMapStyle(context: Context) {
    val styleId = context.resources.getIdentifier("map_style", "raw", context.packageName)
    if (styleId != 0) {
        setMapStyle(MapStyleOptions.loadRawResourceStyle(context, styleId))
    }
}
