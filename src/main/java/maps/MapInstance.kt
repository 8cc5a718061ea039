package maps

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView

/** The map a screen draws on. */
typealias MapInstance = GoogleMap

/**
 * Drives the map view through [lifecycle] (created, started, resumed ... destroyed) and hands the
 * map to [onMapReady] once it has loaded.
 */
fun MapView.bind(savedInstanceState: Bundle?, lifecycle: Lifecycle, onMapReady: (GoogleMap) -> Unit) {
    onCreate(savedInstanceState)
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = this@bind.onStart()
        override fun onResume(owner: LifecycleOwner) = this@bind.onResume()
        override fun onPause(owner: LifecycleOwner) = this@bind.onPause()
        override fun onStop(owner: LifecycleOwner) = this@bind.onStop()
        override fun onDestroy(owner: LifecycleOwner) = this@bind.onDestroy()
    })
    getMapAsync { map -> onMapReady(map) }
}
