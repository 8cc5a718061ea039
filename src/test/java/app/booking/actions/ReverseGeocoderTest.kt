/*
 * Checks that ReverseGeocoder resolves a point through the platform Geocoder, whose Robolectric
 * shadow returns one prepared address, and maps that match to a location carrying the point, the
 * address text, city and postal code. The trampoline scheduler runs the lookup on the calling
 * thread, so blockingGet needs no other thread to finish it.
 */
package app.booking.actions

import android.app.Application
import android.location.Address
import android.location.Geocoder
import formatting.StreetCityAddressFormatter
import geo.GeoPoint
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReverseGeocoderTest {

    @Test
    fun pointBecomesTheLocationOfTheFirstMatch() {
        val geocoder = Geocoder(RuntimeEnvironment.getApplication())
        val match = Address(Locale.GERMANY).apply {
            setAddressLine(0, "Domkloster 4, 50667 Köln")
            thoroughfare = "Domkloster"
            subThoroughfare = "4"
            postalCode = "50667"
            locality = "Köln"
            countryName = "Deutschland"
        }
        // The shadow answers the lookup with this one-address list, which the test calls the first
        // match.
        shadowOf(geocoder).setFromLocation(listOf(match))
        val point = GeoPoint(50.9413, 6.9583)

        val location = ReverseGeocoder(geocoder, StreetCityAddressFormatter, Schedulers.trampoline()).resolve(point).blockingGet()!!

        // The address has no coordinates set, so the location's point must be the one passed to
        // resolve.
        assertEquals(point, location.point)
        assertEquals("Domkloster 4, 50667 Köln", location.address)
        assertEquals("Köln", location.city)
        assertEquals("50667", location.postalCode)
    }
}
