/*
 * Tests ProductSelectionPresenter against a server whose catalog adds an airport product to the
 * default products. The first test starts from Planning. It checks that both products are offered
 * and the map is framed over both areas, then that a chosen product reaches the step and the
 * store. The second test checks that closing the selection on a loaded booking goes to a time step
 * with Now. The third test checks that a loaded booking can be switched to another product while
 * the rest of its step stays unchanged.
 */
package app.booking

import app.flow.util.DialogEvents
import app.map.MapCamera
import app.productselection.SelectedProductStore
import app.productselection.ServerProductSelection
import account.PersonalDiscountSource
import app.booking.model.BookingTime
import app.ride.home.ProductDelegateWrapper
import bootstrap.BootstrapRepository
import ride.creation.bottomsheet.productConfirmed
import app.ride.BookingStep
import de.halfbit.knot3.compositeKnot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import location.UserLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.Catalog
import passenger.server.PassengerApiServer
import passenger.server.Product
import passenger.server.ServiceArea
import ride.RideState
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ProductSelectionPresenterTest {
    /**
     * The asserted map bounds take 50.80 and 7.20 from this added area and the rest from the
     * default product's area.
     */
    private val server = PassengerApiServer(
        Catalog.default().let {
            Catalog(it.providerName, it.products + Product("product-airport", "Airport", ServiceArea(50.80, 7.00, 50.90, 7.20)), it.ridePaymentMethodTypes)
        },
    ).start()

    @After
    fun stop() = server.close()

    @Test
    fun productsOfTheServerAreOfferedAndTheChoiceIsStored() {
        val service = SignedInPassenger(server).service
        // The same store is passed twice to the presenter and also to ServerProductSelection.
        val store = SelectedProductStore()
        val knot = compositeKnot<RideState> { state { initial = RideState.Planning() } }
        // In this test, the step predicate is true only for BookingStep.Route.
        val presenter = ProductSelectionPresenter(
            null, knot, store, { step -> step is BookingStep.Route }, store,
            ServerProductSelection(service, store), { _, _ -> }, DialogEvents(),
        )
        presenter.register(knot)
        knot.compose()

        // Products come in server order, with the default product first and the added one second.
        val selection = runBlocking { presenter.observeProducts().first() }
        assertEquals(listOf("product-city", "product-airport"), selection.map { it.id })
        // Composing turns Planning into a booking whose step is a product selection; the casts
        // fail otherwise.
        val step = (knot.state.blockingFirst() as RideState.Booking).step as BookingStep.ProductSelection
        val bounds = (step.camera as MapCamera.Bounds).box
        assertEquals(listOf(50.80, 6.85, 51.05, 7.20), listOf(bounds.minLat, bounds.minLng, bounds.maxLat, bounds.maxLng))

        // Both calls get the same id. The next read maps a missing selection to "" and filters it
        // out, waiting for a real id.
        presenter.setQuery("product-airport")
        presenter.setFilter("product-airport")
        val chosen = knot.state.map { ((it as RideState.Booking).step as BookingStep.ProductSelection).selectedProductId ?: "" }
            .filter { it.isNotEmpty() }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        assertEquals("product-airport", chosen)
        // The choice must also reach the store, not only the knot state.
        assertEquals("product-airport", runBlocking { store.selectedProduct.first { it != null } })
    }

    @Test
    fun closingTheProductSelectionOfALoadedBookingGoesOnToTheRideTime() {
        val service = SignedInPassenger(server).service
        val product = runBlocking { (service.getBootstrap() as ApiResult.Success).value.products.first() }
        val store = SelectedProductStore()
        // This uses the fully qualified ride.BookingStep, while the imported app.ride.BookingStep
        // appears only in the first test.
        val knot = compositeKnot<RideState> { state { initial = RideState.PaymentSelectionLoaded(ride.BookingStep.ProductSelection(product), product) } }
        val presenter = ProductSelectionPresenter(
            product.id, knot, store, { false }, store, ServerProductSelection(service, store), { _, _ -> }, DialogEvents(),
        )
        presenter.register(knot)
        knot.compose()

        // clear is the call that closes the selection here.
        presenter.clear()
        val step = knot.state.map { (it as RideState.PaymentSelectionLoaded).step }
            .filter { it !is ride.BookingStep.ProductSelection }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        // The expected step has time Now, an unknown user location, null for every other field and
        // the loaded product.
        assertEquals(ride.BookingStep.Time(ride.BookingStep.TimeSelection(BookingTime.Now), UserLocation.Unknown, null, null, null, null, product), step)
    }

    @Test
    fun aLoadedBookingGoesBackToItsProductAndChangesToAnotherConfirmedOnTheSheet() {
        val service = SignedInPassenger(server).service
        val product = runBlocking { (service.getBootstrap() as ApiResult.Success).value.products.first() }
        val store = SelectedProductStore()
        val time = ride.BookingStep.Time(ride.BookingStep.TimeSelection(BookingTime.Now), UserLocation.Unknown, null, null, null, null, product)
        val knot = compositeKnot<RideState> { state { initial = RideState.PaymentSelectionLoaded(time, product) } }
        // Here the presenter gets a PersonalDiscountSource over the bootstrap repository and the
        // store, instead of the bare store.
        val presenter = ProductSelectionPresenter(
            product.id, knot, PersonalDiscountSource(BootstrapRepository(service), store), { false }, store,
            ServerProductSelection(service, store), { _, _ -> }, DialogEvents(),
        )
        presenter.register(knot)
        knot.compose()
        // The loaded product is stored as the choice first.
        runBlocking { store.selectedProduct.first { it != null } }

        // After refresh, the product list is read with a 10-second timeout on the suspending wait.
        presenter.refresh()
        assertEquals(listOf("product-city", "product-airport"), runBlocking { withTimeout(10_000) { presenter.observeProducts().first() } }.map { it.id })
        presenter.setQuery("product-airport")
        // Waits for the first selected id that differs from the loaded product.
        assertEquals("product-airport", runBlocking { withTimeout(10_000) { presenter.observeSelectedProductId().first { it != product.id } } })

        // Confirming goes through the wrapper, and the knot is then awaited until the loaded
        // product has the new id.
        ProductDelegateWrapper(presenter).productConfirmed("product-airport")
        val loaded = knot.state.map { it as RideState.PaymentSelectionLoaded }
            .filter { it.product.id == "product-airport" }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        // Only the product inside the time step is expected to change.
        assertEquals(time.copy(product = loaded.product), loaded.step)
    }
}
