/*
 * Robolectric test that wires the credits presenter to a local PassengerApiServer with a real
 * signed-in service, bootstrap repository and payment methods. The suppression lets it reach
 * declarations not visible outside their module. The screen and purchase stubs throw, so any
 * navigation or purchase fails the test. It blocks until the first state that shows packages and
 * checks they come sorted by cost, with the first selected.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package credits

import app.bootstrap.GetAddPaymentMethodScreenAction
import app.payment.PaymentMethodRepository
import bootstrap.BootstrapRepository
import com.jakewharton.rxrelay3.PublishRelay
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import p7.CreditsInteractor
import p7.CreditsRepository
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer

@RunWith(RobolectricTestRunner::class)
class CreditsKnotTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server, closed in stop.
     */
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun creditsScreenLoadsThePackagesCheapestFirst() {
        val service = SignedInPassenger(server).service
        val bootstrap = BootstrapRepository(service)
        val loader = CreditsInteractor(CreditsRepository(bootstrap), app.bootstrap.BootstrapRepositoryDelegate(PaymentMethodRepository(service)), app.bootstrap.BootstrapProviderLoader(bootstrap))
        val noScreen = object : GetAddPaymentMethodScreenAction {
            override suspend fun route(type: GetAddPaymentMethodScreenAction.PaymentMethodType) = throw AssertionError("not opened")
        }
        val noPurchase = object : app.bootstrap.PaymentCache {
            override fun purchase(hostFragment: androidx.fragment.app.Fragment, quantity: Int, cost: Int, value: Int, paymentMethod: app.paymentmethod.PaymentMethod) = throw AssertionError("not bought")
        }
        // The provider's result is cast to the Knot, whose state stream the test reads.
        val knot = PresenterProviderFactory.providePresenter(
            CreditsModule(), noPurchase, loader, noScreen, PublishRelay.create<Any>(),
        ) as de.halfbit.knot3.Knot<CreditsState, CreditCardChange>

        // Waits up to 10 seconds for packages; on timeout blockingFirst throws and fails the test.
        val state = knot.state.filter { it.selection is Selection.Packages }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        val packages = (state.selection as Selection.Packages).packages
        // Equal to its sorted copy only when the costs already run cheapest first.
        assertEquals(packages.map { it.cost.amount }.sorted(), packages.map { it.cost.amount })
        // The first, cheapest package is the one selected.
        assertEquals(packages.first(), (state.selection as Selection.Packages).selected)
    }
}
