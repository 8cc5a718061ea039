/*
 * Gives other tests an IokiService already holding a token from the server replacement, obtained
 * by the same verify-then-token flow as the API tests. The service property is initialized before
 * the init block runs, so init can call it, and the token lambda reads the field that init sets.
 * Only the token response is unwrapped; a failed verification surfaces there as a
 * ClassCastException. createRide bypasses the client and posts raw JSON with the stored token,
 * returning the new ride's id.
 */
package passenger.api

import app.di.provision.CreditCardChange
import app.di.provision.MainScreenKt
import app.di.provision.PersonalDiscountsState
import com.dormeria.lib.api.models.ApiPhoneVerificationRequest
import com.dormeria.lib.api.models.ApiRequestTokenRequest
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import passenger.server.PassengerApiServer

/** A passenger signed in at the server replacement through the app's API client. */
class SignedInPassenger(private val server: PassengerApiServer) {
    private var token: String? = null

    val service: IokiService = run {
        System.setProperty(MainScreenKt.BASE_URL_PROPERTY, server.baseUrl)
        val modules = PersonalDiscountsState()
        val moshi = modules.provideConfig()
        val retrofit = modules.provideClient(OkHttpClient(), MainScreenKt().provideString(), modules.provideTheme(moshi))
        IokiService(CreditCardChange().provideRouteFinder(retrofit), { token }, moshi)
    }

    init {
        runBlocking {
            service.requestPhoneVerification(ApiPhoneVerificationRequest("+491701234567"))
            service.requestPhoneVerification(ApiPhoneVerificationRequest("+491701234567", server.verificationCode("+491701234567")))
            token = (service.requestApiToken(ApiRequestTokenRequest("+49", "1701234567")) as ApiResult.Success).value.token
        }
    }

    /** Asks for a ride across Cologne (the server's city product); it stands offered. */
    fun createRide(): String {
        // A hand-written request body with one adult passenger and no options.
        val body = """{"data":{"product_id":"product-city","passengers":[{"type":"adult"}],"options":[],
            "origin":{"lat":50.94,"lng":6.96},"destination":{"lat":50.93,"lng":6.98}}}"""
        // baseUrl is joined to the path without a separator, so it has to end in a slash for the
        // URL to be right.
        val request = Request.Builder().url(server.baseUrl + "api/passenger/rides")
            .header("Authorization", "Bearer $token")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        // A plain OkHttpClient, so the bearer header is set by hand above. use closes the
        // response, and !! throws if there is no body.
        val text = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        // Returns the first id shaped like ride- followed by digits; for a body containing
        // "id":"ride-7" it yields ride-7, and a body without one throws from !!.
        return Regex("\"id\":\"(ride-\\d+)\"").find(text)!!.groupValues[1]
    }
}
