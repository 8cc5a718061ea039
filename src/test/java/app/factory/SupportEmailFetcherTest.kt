/*
 * Checks that the lookup SupportEmailFetcherFactory builds over a signed-in passenger's service
 * returns the support address the local server serves, wrapped in LookupResult.Success.
 */
package app.factory

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer

class SupportEmailFetcherTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun supportEmailIsTheProductsFromItsClientInfo() = runBlocking {
        val lookup = SupportEmailFetcherFactory().create(SignedInPassenger(server).service)

        assertEquals(SupportEmailLookup.LookupResult.Success("support@localhost"), lookup.fetchSupportEmail())
    }
}
