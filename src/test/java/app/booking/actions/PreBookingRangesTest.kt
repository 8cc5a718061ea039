/*
 * Checks that PreBookingRanges.toRange turns a product's prebooking seconds into a Duration range,
 * with the server's catalogue rebuilt so that each product carries a prebooking window.
 */
package app.booking.actions

import bootstrap.BootstrapRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import passenger.api.SignedInPassenger
import passenger.server.Catalog
import passenger.server.PassengerApiServer
import passenger.server.Product

class PreBookingRangesTest {
    // The city product takes bookings from 15 minutes to a day ahead.
    private val server = Catalog.default().let { catalog ->
        val products = catalog.products.map { Product(it.id, it.name, it.area, prebooking = 900..86400) }
        PassengerApiServer(Catalog(catalog.providerName, products, catalog.ridePaymentMethodTypes))
    }.start()

    @After
    fun stop() = server.close()

    @Test
    fun prebookableProductGivesItsRange() {
        val product = runBlocking { BootstrapRepository(SignedInPassenger(server).service).getBootstrapResponse()!!.products.single() }

        // toRange has a nullable result; !! fails the test if this product gets no range.
        val range = PreBookingRanges.toRange(product)!!

        assertEquals(Duration.ofMinutes(15), range.start)
        assertEquals(Duration.ofHours(24), range.endInclusive)
    }
}
