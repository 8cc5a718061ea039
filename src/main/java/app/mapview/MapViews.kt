package app.mapview

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView

/**
 * Runs the map view along [lifecycle] (created with [savedInstanceState]) and hands the map to
 * [onReady] once it has loaded.
 */
fun MapView.bind(savedInstanceState: Bundle?, lifecycle: Lifecycle, onReady: (GoogleMap) -> Unit) {
    onCreate(savedInstanceState)
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = this@bind.onStart()
        override fun onResume(owner: LifecycleOwner) = this@bind.onResume()
        override fun onPause(owner: LifecycleOwner) = this@bind.onPause()
        override fun onStop(owner: LifecycleOwner) = this@bind.onStop()
        override fun onDestroy(owner: LifecycleOwner) = this@bind.onDestroy()
    })
    getMapAsync(onReady)
}

/** Keeps the map's own controls clear of the screen's buttons at the top when [belowTopControls]. */
fun GoogleMap.setMapPadding(context: Context, belowTopControls: Boolean) {
    uiSettings.isMyLocationButtonEnabled = false
    uiSettings.isMapToolbarEnabled = false
    val top = if (belowTopControls) context.resources.getDimensionPixelSize(com.dormeria.R.dimen.ride_status_map_top_padding) else 0
    setPadding(0, top, 0, 0)
}
