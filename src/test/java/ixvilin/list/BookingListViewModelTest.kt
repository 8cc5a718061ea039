/*
 * Tests BookingListViewModel for active bookings against a local PassengerApiServer, with the API
 * stack built by hand. A system property points the base URL at the server, and the provider
 * classes build the JSON configuration, HTTP client and API from it. IokiService reads its token
 * through a lambda, so a token set later is sent too. The test signs in by phone verification,
 * stores a card, creates and books one ride, and then waits for the view model's bookings to list
 * exactly that ride.
 */
package ixvilin.list

import android.os.Looper
import app.di.provision.CreditCardChange
import app.di.provision.MainScreenKt
import app.di.provision.PersonalDiscountsState
import com.dormeria.lib.api.models.ApiBody
import com.dormeria.lib.api.models.ApiBookingRequest
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiPaymentMethodRequest
import com.dormeria.lib.api.models.ApiPhoneVerificationRequest
import com.dormeria.lib.api.models.ApiRequestTokenRequest
import com.dormeria.lib.api.models.ApiRideRequest
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import filter.RideBookingQuery
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.server.PassengerApiServer
import paymentdata.PaymentMethodData
import time.display.TimeProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BookingListViewModelTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun listShowsTheRideBookedOnTheServer() {
        // Set before the API stack below is built.
        System.setProperty(MainScreenKt.BASE_URL_PROPERTY, server.baseUrl)
        val modules = PersonalDiscountsState()
        val moshi = modules.provideConfig()
        val api = CreditCardChange().provideRouteFinder(modules.provideClient(OkHttpClient(), MainScreenKt().provideString(), modules.provideTheme(moshi)))
        // Null until sign-in; the lambda reads it on each call, so every request after the token
        // is set carries it.
        var token: String? = null
        val service = IokiService(api, { token }, moshi)
        val rideId = runBlocking {
            val phone = "+491701234567"
            // The first request asks for a code and the second sends the code the server issued.
            service.requestPhoneVerification(ApiPhoneVerificationRequest(phone))
            service.requestPhoneVerification(ApiPhoneVerificationRequest(phone, server.verificationCode(phone)))
            token = (service.requestApiToken(ApiRequestTokenRequest("+49", "1701234567")) as ApiResult.Success).value.token
            val card = (service.createPaymentMethod(PaymentMethodData.STRIPE, "card-token") as ApiResult.Success).value
            // The ride is created through the API directly, with the token sent as a Bearer
            // header.
            val ride = api.createRide(
                "Bearer $token",
                ApiBody(ApiRideRequest("product-city", listOf(ApiZalnoTroRequest("adult")), emptyList(), ApiLocation(50.94, 6.96, "Cathedral"), ApiLocation(50.93, 6.98, "Harbour"))),
            ).body()!!.data
            service.createBooking(ride.id, ApiBookingRequest(ride.version, null, ApiPaymentMethodRequest(PaymentMethodData.STRIPE, card.id), null))
            ride.id
        }
        // ServerBookings fills both of the view model's first two parameters.
        val bookings = ServerBookings(service)

        val viewModel = BookingListViewModel(bookings, bookings, RebookingRequests, RideBookingQuery.ACTIVE, RideItemFormatter(), TimeProvider.system())
        // Records each list the view model emits.
        val rides = viewModel.bookings.test()
        // Asks for the first page, since the list does not load on its own here.
        viewModel.onLoadMore()
        // Up to 250 rounds of 20 ms and a main-looper idle, about 5 s, spent only while the latest
        // list is still empty; once it holds the ride, the remaining rounds do nothing.
        repeat(250) { if (rides.values().last().isEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

        // The list must hold only the booked ride, with its title built as pickup → destination.
        assertEquals(listOf(rideId), rides.values().last().map { it.id })
        assertEquals("Cathedral → Harbour", rides.values().last().single().title)
    }
}
