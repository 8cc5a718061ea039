package app.booking

import account.PersonalDiscountSource
import app.booking.actions.PageSource
import app.catalog.ProductCatalog
import app.flow.util.DialogEvents
import app.productselection.GetSelectedProductAction
import app.productselection.SelectedProductStore
import app.productselection.ServerProductSelection
import app.products.UpdateSelectedProductAction
import app.ride.BookingStep
import bootstrap.BootstrapRepository
import de.halfbit.knot3.compositeKnot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import products.BootstrapProductRepository
import ride.RideState
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ProductSelectionFollowTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun theStoredProductOpensTheRouteStep() {
        val service = SignedInPassenger(server).service
        val bootstrap = BootstrapRepository(service)
        val store = SelectedProductStore()
        val catalog = object : ProductCatalog, GetSelectedProductAction by store, UpdateSelectedProductAction by store {}
        val knot = compositeKnot<RideState> { state { initial = RideState.Planning(locationPermission = true) } }
        val presenter = SearchFactory.newInstance(
            null, knot, PersonalDiscountSource(bootstrap, store), { false },
            PageSource(BootstrapProductRepository(bootstrap), catalog),
            ServerProductSelection(service, store), { _, _ -> }, DialogEvents(),
        )
        presenter.register(knot)
        knot.compose()

        val step = knot.state.filter { it is RideState.Booking }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals("product-city", ((step as RideState.Booking).step as BookingStep.Route).product.id)
    }
}
