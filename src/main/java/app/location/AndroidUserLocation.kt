/*
 * Reads the device's position anew on each subscription, keeping the fix with the latest time
 * among all enabled providers. Only the fine location permission is checked.
 */
package app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import geo.GeoPoint
import io.reactivex.rxjava3.core.Maybe
import java.util.Optional

/** The device's last known position, the newest of its location providers' fixes; empty without the permission or a fix. */
class AndroidUserLocation(private val context: Context) : GetUserLocationAction {

    /**
     * The callable returns an Optional and never null, so the Maybe emits success with a possibly
     * empty Optional rather than completing empty.
     */
    override fun execute(): Maybe<Optional<GeoPoint>> = Maybe.fromCallable {
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val manager = context.getSystemService(LocationManager::class.java)
        // With no enabled provider or no stored fix, maxByOrNull gets an empty list and yields
        // null.
        val location = if (!granted || manager == null) null else manager.getProviders(true)
            .mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
        Optional.ofNullable(location?.let { GeoPoint(it.latitude, it.longitude) })
    }
}
