/*
 * Runs the API client against a local server replacement and checks sign-up, ride inquiries,
 * payment methods, and how failed calls map to ApiResult failure kinds. Each test builds a client
 * through service(). That client's token supplier reads the mutable token field, so only calls
 * made after logIn carry a token. value() unwraps results by casting to Success, so any failure
 * throws at the call that failed. The terms test also plugs in an error handler and counts the
 * signals it sends. The server is a field and JUnit creates a new instance per test, so each test
 * gets a fresh server, which stop() closes.
 */
package passenger.api

import app.di.provision.CreditCardChange
import app.di.provision.MainScreenKt
import app.di.provision.PersonalDiscountsState
import com.dormeria.lib.api.models.ApiPhoneVerificationRequest
import com.dormeria.lib.api.models.ApiRequestTokenRequest
import com.dormeria.lib.api.models.ApiRideInquiryRequest
import com.dormeria.lib.api.models.ApiSignUpRequest
import com.dormeria.lib.api.models.ApiUpdatePhoneNumberRequest
import com.dormeria.lib.api.models.ApiUpdateUserRequest
import kotlinx.coroutines.runBlocking
import lanvelix.LanveLixModule
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.server.PassengerApiServer
import paymentdata.PaymentMethodData

@RunWith(RobolectricTestRunner::class)
class IokiServiceTest {
  private val server = PassengerApiServer().start()
  /**
   * Read by the lambda handed to IokiService at each call, so the token logIn stores here applies
   * to every later call on the same client.
   */
  private var token: String? = null

  /**
   * Points the base-URL system property at this test's server first, then builds the JSON adapter,
   * the Retrofit client and the service from the provision modules; errorHandlers is empty unless
   * a test passes its own.
   */
  private fun service(errorHandlers: Set<ApiErrorHandler> = emptySet()): IokiService {
    System.setProperty(MainScreenKt.BASE_URL_PROPERTY, server.baseUrl)
    val modules = PersonalDiscountsState()
    val moshi = modules.provideConfig()
    val retrofit = modules.provideClient(OkHttpClient(), MainScreenKt().provideString(), modules.provideTheme(moshi))
    return IokiService(CreditCardChange().provideRouteFinder(retrofit), { token }, moshi, errorHandlers)
  }

  /**
   * An unchecked cast: on any Failure it throws ClassCastException, which fails the test.
   */
  private fun <T> ApiResult<T>.value(): T = (this as ApiResult.Success<T>).value

  /**
   * Only latitude and longitude are given; the eight remaining fields stay null.
   */
  private fun location(lat: Double, lng: Double) =
    ApiRideInquiryRequest.Location(lat, lng, null, null, null, null, null, null, null, null)

  /** Logs in as the app does: a code is sent to the phone, the code entered verifies it, then the token. */
  private suspend fun IokiService.logIn() {
    requestPhoneVerification(ApiPhoneVerificationRequest(PHONE)).value()
    // The second request repeats the first with the code read back from the server for the same
    // phone.
    requestPhoneVerification(ApiPhoneVerificationRequest(PHONE, server.verificationCode(PHONE))).value()
    // The country prefix and the remaining digits of PHONE are passed apart. The failure test
    // shows this request gets 422 when the verification above has not run.
    token = requestApiToken(ApiRequestTokenRequest("+49", "1701234567")).value().token
  }

  @After
  fun stop() = server.close()

  @Test
  fun userSignsUpAndChangesTheirName() = runBlocking {
    val service = service()
    service.logIn()
    // termsAccepted must be true here; the failure test shows the same request with false refused
    // as TERMS_NOT_ACCEPTED.
    val user = service.signUp(ApiSignUpRequest("Ada", "Lovelace", "ada@example.org", termsAccepted = true)).value()
    // Only the first name is given; the nulls leave the other fields, so the fetch below still
    // finds the signed-up last name.
    service.updateUser(ApiUpdateUserRequest(user.id, "Grace", null, null, null, null, null)).value()

    val fetched = service.getAuthenticatedUser().value()
    assertEquals("Grace" to "Lovelace", fetched.firstName to fetched.lastName)
    assertTrue(fetched.termsAccepted)
  }

  @Test
  fun rideInquiryTellsWhetherBothEndsAreServed() = runBlocking {
    val service = service()
    service.logIn()
    val inside = service.postRideInquiry(ApiRideInquiryRequest("product-city", location(50.94, 6.96), location(50.93, 6.98))).value()
    // Same origin and product, but a distant destination: the inquiry succeeds and reports an
    // error code instead of availability.
    val outside = service.postRideInquiry(ApiRideInquiryRequest("product-city", location(50.94, 6.96), location(52.52, 13.40))).value()

    assertTrue(inside.availability.available)
    assertEquals(listOf("destination_outside_service_area"), outside.errors)
  }

  @Test
  fun addedPaymentMethodIsListedUntilDeleted() = runBlocking {
    val service = service()
    service.logIn()
    val card = service.createPaymentMethod(PaymentMethodData.STRIPE, "card-token").value()
    assertEquals(listOf(card.id), service.fetchPaymentMethods().value().map { it.id })

    // The id is nullable in the model, hence !!. After deletion, the list must be empty, not
    // merely lack this card.
    service.deletePaymentMethod(card.id!!).value()
    assertEquals(emptyList<Any>(), service.fetchPaymentMethods().value())
  }

  @Test
  fun failuresAreTurnedIntoTheirKinds() = runBlocking {
    val service = service()
    // No logIn has run, so the token supplier yields null and the server answers 401.
    val unauthorized = service.getAuthenticatedUser() as ApiResult.Failure.Http
    assertEquals(401, unauthorized.statusCode)
    // A token asked for before any phone verification is refused with 422.
    val unverified = service.requestApiToken(ApiRequestTokenRequest("+49", "1701234567")) as ApiResult.Failure.Http
    assertEquals(422, unverified.statusCode)

    service.logIn()
    val refused = service.signUp(ApiSignUpRequest("Ada", "Lovelace", null, termsAccepted = false)) as ApiResult.Failure.Http
    assertTrue(refused.hasErrorCode(ErrorCode.TERMS_NOT_ACCEPTED))
    assertEquals(422, refused.code)
    assertTrue(refused.errorMessage() != null)

    // With the server closed, no HTTP response comes back, and the client reports ApiInvalidCode
    // rather than an Http failure.
    server.close()
    assertTrue(service.fetchPaymentMethods() is ApiResult.Failure.ApiInvalidCode)
  }

  @Test
  fun termsNotAcceptedSignalsTheTermsScreenAndOtherFailuresDoNot() = runBlocking {
    val module = LanveLixModule()
    val subject = module.createSubject()
    // The state is observed before any call, so every signal the handler sends is recorded.
    val signals = module.asProvider(subject).state.test()
    val service = service(setOf(module.createNotAcceptedHandler(module.asSignaler(subject))))
    service.logIn()

    // A failing call unrelated to the terms leaves the signal count at zero.
    service.updatePhoneNumber(ApiUpdatePhoneNumberRequest("+491709999999", "0000"))
    assertEquals(0, signals.values().size)

    // Sign-up refused for terms not accepted makes the handler signal exactly once.
    service.signUp(ApiSignUpRequest("Ada", "Lovelace", null, termsAccepted = false))
    assertEquals(1, signals.values().size)
  }
}

private const val PHONE = "+491701234567"
