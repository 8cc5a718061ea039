/*
 * Checks that PointOfInterestRepository loads the places of the product GetSelectedProductAction
 * picks from the bootstrap: the local server yields one place, with its name, station type,
 * latitude and the id of the product it belongs to.
 */
package app.booking.actions

import bootstrap.BootstrapRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import places.TransitPlace
import product.GetSelectedProductAction

class PointOfInterestRepositoryTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun venuesOfTheSelectedProductAreLoaded() {
        val service = SignedInPassenger(server).service
        val repository = PointOfInterestRepository(service, GetSelectedProductAction(BootstrapRepository(service)))

        // clean() is the call that loads the places; single() below fails unless it returns
        // exactly one.
        val places = runBlocking { repository.clean() }

        val cathedral = places.single()
        assertEquals("Cathedral", cathedral.name)
        assertEquals(TransitPlace.PlaceType.STATION, cathedral.type)
        assertEquals(50.9413, cathedral.location.latitude, 1e-9)
        assertEquals("product-city", cathedral.productId)
    }
}
