/*
 * Checks the payment method repository against a started passenger API server. A card added by
 * token is read back through both the stream and the one-shot list. Removing it leaves only the
 * fixed methods. JUnit builds a new instance for each test, so each test gets its own server,
 * closed after it.
 */
package app.payment

import app.paymentmethod.PaymentMethod
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import result.Result

@RunWith(RobolectricTestRunner::class)
class PaymentMethodRepositoryTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun listsTheMethodsTheServerHoldsAfterAddingAndRemoving() = runBlocking {
        val repository = PaymentMethodRepository(SignedInPassenger(server).service)

        repository.addPaymentMethodByToken("tok_visa_4242")
        // The card is expected at the head of the stream's first emission; the cast fails the test
        // if the first method there is not a credit card.
        val card = repository.stream().first().first() as PaymentMethod.CreditCardMethod
        assertEquals("4242", card.last4Digits)
        // The fixed methods follow the card in this order: service credits, cash, then
        // point-of-sale.
        assertEquals(
            listOf(card, PaymentMethod.ServiceCreditsMethod, PaymentMethod.CashMethod, PaymentMethod.PosPaymentMethod),
            (repository.getPaymentMethods() as Result.Success).value,
        )

        repository.removePaymentMethod(card.id)
        assertEquals(listOf(PaymentMethod.ServiceCreditsMethod, PaymentMethod.CashMethod, PaymentMethod.PosPaymentMethod), repository.stream().first())
    }
}
