/*
 * Turns a GeoPoint into a location setting value by asking the Android Geocoder for at most one
 * address on the IO scheduler and converting it with toPlace. IO errors are logged and give an
 * empty result.
 */
package app.booking.actions

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Scheduler
import android.location.Address
import android.location.Geocoder
import app.log.LogLevel
import app.log.Logger
import app.belvaren.flatMapNullable
import formatting.AddressFormatter
import geo.GeoPoint
import location.SettingValue
import java.io.IOException

class ReverseGeocoder(
    private val geoCoder: Geocoder,
    private val addressFormatter: AddressFormatter,
    private val ioScheduler: Scheduler
) : Resolver {

    private fun geocodePoint(point: GeoPoint): List<Address>? = try {
        geoCoder.getFromLocation(point.latitude, point.longitude, 1)
    } catch (e: IOException) {
        if (Logger.isLoggable(LogLevel.WARN)) {
            Logger.warn(this, "Failed to reverse geocode: $point", e)
        }
        null
    }

    override fun resolve(point: GeoPoint): Maybe<SettingValue.Location> = Maybe
        .fromCallable { geocodePoint(point) }
        .subscribeOn(ioScheduler)
        .flatMapNullable {
            // Maybe.fromCallable completes empty when geocodePoint returns null, so this lambda
            // only sees a non-null list; an empty list gives a null place.
            it!!.firstOrNull()?.toPlace(point, addressFormatter)
        }
}
