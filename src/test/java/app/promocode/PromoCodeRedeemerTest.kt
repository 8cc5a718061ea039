@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.promocode

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import result.Result

@RunWith(RobolectricTestRunner::class)
class PromoCodeRedeemerTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun redeemedCodeIsListedAsPromotion() = runBlocking {
        val service = SignedInPassenger(server).service
        assertEquals(Result.Success(Unit), PromoCodeRedeemer(service).redeemPromoCode("WELCOME"))
        assertTrue(PromoCodeRedeemer(service).redeemPromoCode("NOPE") is Result.Failure)

        val discounts = (PersonalDiscountLoader(service, PromoCodeFormatter()).loadPersonalDiscounts() as Result.Success).value
        assertEquals(listOf("Welcome discount" to 1), discounts.map { it.title to it.maxRedemptions })
    }
}
