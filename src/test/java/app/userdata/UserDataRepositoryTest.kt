/*
 * Checks that user data has a concessionary fare only from the user's personal discounts when the
 * operator's catalog offers none. A helper builds the repository over a one-profile fake, the
 * server's bootstrap and its service each time it is called, and takes the first user data it
 * emits. The test reads the fare before and after redeeming a promo code.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.userdata

import H8.PersonalDiscountsFormatter
import app.userprofile.UserProfile
import app.userprofile.UserProfileRepository
import app.userprofile.toProfile
import bootstrap.BootstrapRepository
import com.dormeria.lib.api.models.ApiRedeemPromoCodeRequest
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.SignedInPassenger
import passenger.server.Catalog
import passenger.server.PassengerApiServer
import java.util.Optional

/** Under Robolectric: run first on a plain JVM, its Android classes left android.os.Build broken for the Robolectric tests after it. */
@RunWith(RobolectricTestRunner::class)
class UserDataRepositoryTest {
    /** The default operator, without a concessionary fare. */
    private val server = PassengerApiServer(Catalog.default().let { Catalog(it.providerName, it.products, it.ridePaymentMethodTypes, it.promoCodes) }).start()

    @After
    fun stop() = server.close()

    /**
     * A fresh profile and repository on each call, so the second call sees the discount redeemed
     * in between.
     */
    private fun concessionaryFare(service: IokiService): ConcessionaryFare? = runBlocking {
        val profile = (service.getAuthenticatedUser() as ApiResult.Success).value.toProfile()
        // Serves only the user that was just read from the server.
        val profiles = object : UserProfileRepository {
            override val userProfileObservable: Observable<Optional<UserProfile>> = Observable.just(Optional.of(profile))
        }
        // first() takes the first emission only, so the result reflects the server state at the
        // moment of the call.
        UserDataRepositoryImpl(profiles, BootstrapRepository(service), service, PersonalDiscountsFormatter()).observeUserData().first().concessionaryFare
    }

    @Test
    fun withoutTheProvidersConcessionaryFareOnlyPersonalDiscountsMakeOne() {
        val service = SignedInPassenger(server).service
        // With no discount and no provider fare, there is no concessionary fare at all.
        assertNull(concessionaryFare(service))

        runBlocking { service.redeemPromoCode(ApiRedeemPromoCodeRequest("WELCOME")) }
        // After the redemption the fare holds exactly one discount, titled after the code with an
        // empty second text, and null in its second field, matching a catalog without a
        // concessionary fare.
        assertEquals(ConcessionaryFare(listOf(ConcessionaryFare.Discount("Welcome discount", "")), null), concessionaryFare(service))
    }
}
