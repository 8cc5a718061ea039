/*
 * Loads the single product from the bootstrap served by a local PassengerApiServer and checks that
 * AreaGeoJsonMapper, asked to include the world ring, turns the product's service area into a
 * MultiPolygon whose one polygon spans the world with the area cut out of it.
 */
package app.booking.actions

import android.app.Application
import bootstrap.BootstrapRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AreaGeoJsonMapperTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun serviceAreaIsCutOutOfTheWorld() {
        val product = runBlocking { BootstrapRepository(SignedInPassenger(server).service).getBootstrapResponse()!!.products.single() }

        val json = AreaGeoJsonMapper().toGeoJson(product.drtArea.area, includeWorldRing = true)

        assertEquals("MultiPolygon", json.getString("type"))
        val polygon = json.getJSONArray("coordinates").getJSONArray(0)
        // Two rings in the first polygon: in GeoJSON the first is the outer ring, here at the
        // world's edge, and each later ring is a hole, here the service area.
        assertEquals(2, polygon.length())
        assertEquals(-179.9999, polygon.getJSONArray(0).getJSONArray(0).getDouble(0), 1e-9)
        // Index 1 is read on both sides, so the hole's first point must keep the area's first
        // point's second coordinate unchanged.
        assertEquals(product.drtArea.area.coordinates[0][0][0][1], polygon.getJSONArray(1).getJSONArray(0).getDouble(1), 1e-9)
    }
}
