/*
 * Drives the payment selection presenter through a composite knot seeded with a ride state at the
 * payment step, with the product taken from the test server's bootstrap. The first test builds the
 * feature through a factory and registers it with the knot before compose. It then picks the
 * second listed method and checks both the selection and the saved preference. The second test
 * feeds a failed payment-details change and checks that the step stays as it was. Payment setup is
 * stubbed to throw if called.
 */
package app.payment.selection

import app.bootstrap.CurrencyAmountFormatter
import app.bootstrap.PaymentMethodIconMapper
import app.bootstrap.PaymentSetupProvider
import app.bootstrap.SavePreferredPaymentMethodAction
import app.booking.model.RideStatus
import app.flow.Feature
import app.paymentmethod.PaymentMethod
import app.paymentui.PaymentMethodFactory
import com.dormeria.feature.ride.creation.domain.PaymentSelection
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.compositeKnot
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import text.ErrorMessage
import ride.BookingStep
import ride.RideStage
import ride.RideState

@RunWith(RobolectricTestRunner::class)
class PaymentSelectionPresenterTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun pickedMethodBecomesSelectedAndPreferred() {
        val product = runBlocking { (SignedInPassenger(server).service.getBootstrap() as ApiResult.Success).value.products.first() }
        val stage = BookingStep.Stage(RideStatus.Booked.Pending, 1, emptyList(), null, null, null, ZoneId.of("UTC"), RideStage.Settled.Found)
        val step = BookingStep.Loaded.PaymentStep.Present(
            BookingStep.RideRef("ride-1", "solution-1"), stage,
            PaymentSelection.Present(listOf(PaymentMethod.CashMethod, PaymentMethod.PosPaymentMethod), PaymentMethod.CashMethod),
            BookingStep.Offer(null), null, emptyList(), product,
        )
        val knot = compositeKnot<RideState> { state { initial = RideState.PaymentSelectionLoaded(step, product) } }
        val saved = mutableListOf<PaymentMethod>()
        // Typed Any because the same object is used both as a feature to register with the knot
        // and, after a cast, as the presenter.
        val feature: Any = PaymentMethodFactory.newInstance(
            knot,
            object : PaymentSetupProvider {
                override suspend fun setupPayment(paymentChannel: payment.PaymentChannel) = error("not loaded here")
            },
            object : SavePreferredPaymentMethodAction {
                override fun savePreferred(paymentMethod: PaymentMethod) { saved += paymentMethod }
            },
            PaymentMethodIconMapper(),
            CurrencyAmountFormatter(Locale.GERMANY),
        )
        // Registration has to happen before knot.compose() below; the unchecked cast is needed
        // because the factory's result is untyped.
        @Suppress("UNCHECKED_CAST")
        (feature as Feature<CompositeKnot<RideState>>).register(knot)
        knot.compose()
        val presenter = feature as CreditCardState
        // Subscribing before submit() records the rows the presenter emits.
        val items = presenter.paymentMethodItems.test()

        presenter.submit()
        // single() requires exactly one emitted list after submit(); its second row,
        // point-of-sale, is clicked.
        items.values().single()[1].onClick()

        // After the click, the selection should switch to point-of-sale while still offering both
        // methods, and the save action should have received point-of-sale exactly once.
        val selection = ((knot.state.blockingFirst() as RideState.Loaded).step as BookingStep.Loaded.PaymentStep).paymentSelection
        assertEquals(PaymentMethod.PosPaymentMethod, (selection as PaymentSelection.Present).selected)
        assertEquals(2, selection.paymentMethods.size)
        assertEquals(listOf<PaymentMethod>(PaymentMethod.PosPaymentMethod), saved)
    }

    @Test
    fun aPaymentSetupThatFailsToLoadLeavesThePaymentStepAsItIs() {
        val product = runBlocking { (SignedInPassenger(server).service.getBootstrap() as ApiResult.Success).value.products.first() }
        val stage = BookingStep.Stage(RideStatus.Booked.Pending, 1, emptyList(), null, null, null, ZoneId.of("UTC"), RideStage.Settled.Found)
        val step = BookingStep.Loaded.PaymentStep.Present(
            BookingStep.RideRef("ride-1", "solution-1"), stage, PaymentSelection.Loading, BookingStep.Offer(null), null, emptyList(), product,
        )
        val knot = compositeKnot<RideState> { state { initial = RideState.PaymentSelectionLoaded(step, product) } }
        PaymentSelectionPresenter(knot, object : PaymentSetupProvider {
            override suspend fun setupPayment(paymentChannel: payment.PaymentChannel) = error("not loaded here")
        }, object : SavePreferredPaymentMethodAction {
            override fun savePreferred(paymentMethod: PaymentMethod) = Unit
        }, PaymentMethodIconMapper(), CurrencyAmountFormatter(Locale.GERMANY)).register(knot)
        knot.compose()
        val states = knot.state.test()

        // The setup's load failed, as it does offline.
        knot.change.accept(Change.PaymentDetailsFailedAction(ErrorMessage.fromText("offline")))

        // The failure must neither surface as an error on the state stream nor alter the step the
        // knot started with.
        states.assertNoErrors()
        assertEquals(step, (knot.state.blockingFirst() as RideState.Loaded).step)
    }
}
