package passenger.api

import com.dormeria.lib.api.models.ApiAuthenticatedUserResponse
import com.dormeria.lib.api.models.ApiBody
import com.dormeria.lib.api.models.ApiBookingRequest
import com.dormeria.lib.api.models.ApiClientInfoResponse
import com.dormeria.lib.api.models.ApiCreateSelvaTecPaymentMethodRequest
import com.dormeria.lib.api.models.ApiCreateTipRequest
import com.dormeria.lib.api.models.ApiDeviceRequest
import com.dormeria.lib.api.models.ApiDeviceResponse
import com.dormeria.lib.api.models.ApiErrorBody
import com.dormeria.lib.api.models.ApiFailedPaymentRequest
import com.dormeria.lib.api.models.ApiFailedPaymentResponse
import com.dormeria.lib.api.models.ApiPaymentMethodCreationRequest
import com.dormeria.lib.api.models.ApiPaymentMethodResponse
import com.dormeria.lib.api.models.ApiPaypalClientTokenResponse
import com.dormeria.lib.api.models.ApiPersonalDiscountPurchaseRequest
import com.dormeria.lib.api.models.ApiPhoneVerificationRequest
import com.dormeria.lib.api.models.ApiPhoneVerificationResponse
import com.dormeria.lib.api.models.ApiPersonalDiscountResponse
import com.dormeria.lib.api.models.ApiPersonalDiscountTypeResponse
import com.dormeria.lib.api.models.ApiPurchaseTicketingProductRequest
import com.dormeria.lib.api.models.ApiPurchasedCreditPackageResponse
import com.dormeria.lib.api.models.ApiPurchasingCreditPackageRequest
import com.dormeria.lib.api.models.ApiRatingRequest
import com.dormeria.lib.api.models.ApiRatingResponse
import com.dormeria.lib.api.models.ApiRedeemPromoCodeRequest
import com.dormeria.lib.api.models.ApiRedeemedPromoCodeResponse
import com.dormeria.lib.api.models.ApiRenewTicketingVoucherRequest
import com.dormeria.lib.api.models.ApiRequestTokenRequest
import com.dormeria.lib.api.models.ApiRequestTokenResponse
import com.dormeria.lib.api.models.ApiRideInquiryRequest
import com.dormeria.lib.api.models.ApiRideInquiryResponse
import com.dormeria.lib.api.models.ApiRideRequest
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.lib.api.models.ApiSelvaTecAccountRequest
import com.dormeria.lib.api.models.ApiSelvaTecUrlResponse
import com.dormeria.lib.api.models.ApiSignUpRequest
import com.dormeria.lib.api.models.ApiStripeSetupIntentResponse
import com.dormeria.lib.api.models.ApiTicketingVoucherResponse
import com.dormeria.lib.api.models.ApiTipResponse
import com.dormeria.lib.api.models.ApiUpdatePassengersForRideRequest
import com.dormeria.lib.api.models.ApiUpdatePhoneNumberRequest
import com.dormeria.lib.api.models.ApiUpdateUserRequest
import com.dormeria.lib.api.models.ApiVenueResponse
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import com.dormeria.lib.api.models.apiMoshi
import com.squareup.moshi.Moshi
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import paymentdata.PaymentMethodData
import retrofit2.Response

/**
 * The passenger API as the app calls it: each call sends the user's token, unwraps the response's
 * data and turns every outcome into an [ApiResult]. [accessToken] gives the current token, or null
 * while nobody is logged in (the server then answers 401). Every HTTP failure goes to the
 * [errorHandlers] (logout on 401, terms not accepted) before its caller sees it.
 */
class IokiService(
    private val api: PassengerApi,
    private val accessToken: suspend () -> String?,
    /** The API errors an error body names, null where it names none. */
    private val readErrors: (String) -> List<ApiErrorBody.ApiError>?,
    private val errorHandlers: Set<ApiErrorHandler> = emptySet(),
) {
    /** Reads the error bodies with [moshi]. */
    constructor(
        api: PassengerApi,
        accessToken: suspend () -> String?,
        moshi: Moshi = apiMoshi(),
        errorHandlers: Set<ApiErrorHandler> = emptySet(),
    ) : this(api, accessToken, errorsOf(moshi), errorHandlers)

    /** The same service, whose failures [more] handlers see as well. */
    fun withErrorHandlers(more: Set<ApiErrorHandler>) = IokiService(api, accessToken, readErrors, errorHandlers + more)

    private suspend fun authorization(): String = accessToken()?.let { "Bearer $it" }.orEmpty()

    /** Sends a code to the phone; with the code the user entered, verifies the phone for [requestApiToken]. */
    suspend fun requestPhoneVerification(request: ApiPhoneVerificationRequest): ApiResult<ApiPhoneVerificationResponse> =
        call { api.requestPhoneVerification(ApiBody(request)) }

    /** Answers the captcha the phone verification asked for; once solved, a code can be sent. */
    suspend fun submitCaptchaSolution(id: String, solution: String): ApiResult<Unit> =
        callEmpty { api.submitCaptchaSolution(id, ApiBody(com.dormeria.lib.api.models.ApiCaptchaRequest(solution))) }

    suspend fun requestApiToken(request: ApiRequestTokenRequest): ApiResult<ApiRequestTokenResponse> =
        call { api.requestToken(ApiBody(request)) }

    suspend fun getAuthenticatedUser(): ApiResult<ApiAuthenticatedUserResponse> =
        call { api.getUser(authorization()) }

    suspend fun authenticatedUser(): ApiResult<ApiAuthenticatedUserResponse> = getAuthenticatedUser()

    suspend fun currentUser(): ApiResult<ApiAuthenticatedUserResponse> = getAuthenticatedUser()

    suspend fun signUp(request: ApiSignUpRequest): ApiResult<ApiAuthenticatedUserResponse> =
        call { api.signUp(authorization(), ApiBody(request)) }

    suspend fun updateUser(request: ApiUpdateUserRequest): ApiResult<ApiAuthenticatedUserResponse> =
        call { api.updateUser(authorization(), ApiBody(request)) }

    suspend fun patchUser(request: ApiUpdateUserRequest): ApiResult<ApiAuthenticatedUserResponse> = updateUser(request)

    suspend fun updatePhoneNumber(request: ApiUpdatePhoneNumberRequest): ApiResult<ApiAuthenticatedUserResponse> =
        call { api.updateUserPhoneNumber(authorization(), ApiBody(request)) }

    suspend fun getClientInfo(): ApiResult<ApiClientInfoResponse> = call { api.getClientInfo() }

    suspend fun clientInfo(): ApiResult<ApiClientInfoResponse> = getClientInfo()

    suspend fun postRideInquiry(request: ApiRideInquiryRequest): ApiResult<ApiRideInquiryResponse> =
        call { api.createRideInquiry(authorization(), ApiBody(request)) }

    suspend fun getRide(rideId: String): ApiResult<ApiRideResponse> = call { api.getRide(authorization(), rideId) }

    suspend fun createRide(request: ApiRideRequest): ApiResult<ApiRideResponse> =
        call { api.createRide(authorization(), ApiBody(request)) }

    /** The fare the ride would have with [request]'s passengers. */
    suspend fun calculateFarePreview(
        rideId: String,
        request: com.dormeria.lib.api.models.ApiCalculateNewFareRequest,
    ): ApiResult<com.dormeria.lib.api.models.ApiFareResponse> =
        call { api.calculateFarePreview(rideId, authorization(), ApiBody(request)) }

    /** Books the ride at the request's ride version with the solution and payment method chosen. */
    suspend fun createBooking(rideId: String, request: ApiBookingRequest): ApiResult<Unit> =
        callEmpty { api.bookRide(authorization(), rideId, ApiBody(request)) }

    /**
     * Changes the passengers of a booked ride at its [rideVersion] and [fareVersion]; the new fare
     * is paid with the payment method's [secureElement] when the purchase gave one.
     */
    suspend fun purchase(
        rideId: String,
        passengers: List<ApiZalnoTroRequest>,
        rideVersion: Int,
        fareVersion: Int?,
        secureElement: String?,
    ): ApiResult<ApiRideResponse> =
        call {
            val request = ApiUpdatePassengersForRideRequest(rideVersion, fareVersion, passengers, secureElement)
            api.updateRidePassengers(rideId, authorization(), ApiBody(request))
        }

    suspend fun cancelRide(rideId: String, request: com.dormeria.lib.api.models.ApiCancellationRequest): ApiResult<ApiRideResponse> =
        call { api.cancelRide(authorization(), rideId, ApiBody(request)) }

    suspend fun createCancellationVoucher(
        rideId: String,
        request: com.dormeria.lib.api.models.ApiCancellationVoucherRequest,
    ): ApiResult<com.dormeria.lib.api.models.ApiCancellationVoucherResponse> =
        call { api.createCancellationVoucher(authorization(), rideId, ApiBody(request)) }

    suspend fun getBootstrap(): ApiResult<com.dormeria.lib.api.models.ApiBootstrapResponse> =
        call { api.getBootstrap(authorization()) }

    /** The user's rides of [filter] ("current", "past", …), newest first, [perPage] a page. */
    suspend fun getRides(filter: String, page: Int, perPage: Int): ApiResult<List<ApiRideResponse>> =
        call { api.getRides(authorization(), filter, page, perPage) }

    /** Books the ride [rideId] again on [dates], as one ride series. */
    suspend fun createRideSeries(rideId: String, dates: List<java.time.LocalDate>): ApiResult<com.dormeria.lib.api.models.ApiRideSeriesResponse> =
        call { api.createRideSeries(authorization(), rideId, ApiBody(com.dormeria.lib.api.models.ApiRideSeriesRequest(dates))) }

    suspend fun getRideSeries(id: String): ApiResult<com.dormeria.lib.api.models.ApiRideSeriesResponse> =
        call { api.getRideSeries(authorization(), id) }

    suspend fun getRideSeriesList(page: Int, perPage: Int): ApiResult<List<com.dormeria.lib.api.models.ApiRideSeriesResponse>> =
        call { api.getRideSeriesList(authorization(), page, perPage) }

    /** The ticketing products the shop sells for the ride [rideId] (empty: for none). */
    suspend fun getTicketingProducts(rideId: String?): ApiResult<List<com.dormeria.lib.api.models.ApiTicketingProductResponse>> =
        call { api.getAllTicketingProducts(authorization(), "purchasable", rideId.orEmpty()) }

    /** The user's ticketing vouchers: "active" ones, or "inactive" (expired, failed) ones. */
    suspend fun getUserTicketingVouchers(active: Boolean, page: Int): ApiResult<List<ApiTicketingVoucherResponse>> =
        call {
            if (active) api.getActiveUserTicketingVouchers(authorization(), page)
            else api.getInactiveUserTicketingVouchers(authorization(), page)
        }

    suspend fun postRating(rideId: String, request: ApiRatingRequest): ApiResult<ApiRatingResponse> =
        call { api.rateRide(authorization(), rideId, ApiBody(request)) }

    suspend fun createTip(rideId: String, request: ApiCreateTipRequest): ApiResult<ApiTipResponse> =
        call { api.createRideTip(authorization(), rideId, ApiBody(request)) }

    suspend fun requestCall(rideId: String): ApiResult<Unit> = callEmpty { api.requestPhoneCall(authorization(), rideId) }

    suspend fun getVenues(): ApiResult<List<ApiVenueResponse>> = call { api.getVenues(authorization()) }

    /** The stations of a product, all of them (an empty query, no map rectangle). */
    suspend fun getStations(productId: String): ApiResult<List<com.dormeria.lib.api.models.ApiStationResponse>> =
        call { api.getStations(authorization(), "", productId, null, null, null, null) }

    /** The public transport departures from [time] at the schedule [url] a ride names. */
    suspend fun getSchedule(url: String, time: java.time.Instant): ApiResult<List<com.dormeria.lib.api.models.ApiScheduleResponse>> =
        call { api.getSchedule(authorization(), url, time) }

    suspend fun fetchPaymentMethods(): ApiResult<List<ApiPaymentMethodResponse>> =
        call { api.getPaymentMethods(authorization()) }

    suspend fun createPaymentMethod(type: PaymentMethodData, token: String): ApiResult<ApiPaymentMethodResponse> =
        call { api.createPaymentMethod(authorization(), ApiBody(ApiPaymentMethodCreationRequest(type, token))) }

    /** [type] as the API names it ("stripe", "selvatec" …). */
    suspend fun createPaymentMethod(type: String, token: String): ApiResult<ApiPaymentMethodResponse> =
        createPaymentMethod(PaymentMethodData.entries.first { it.name.equals(type, ignoreCase = true) }, token)

    /** Stores the card the payment service gave [token] for. */
    suspend fun createPaymentMethodWithToken(token: String): ApiResult<ApiPaymentMethodResponse> =
        createPaymentMethod(PaymentMethodData.STRIPE, token)

    /** Stores the PayPal account a PayPal flow approved as [nonce], with the device's [secureElement]; SelvaTec holds it. */
    suspend fun createPaypalPaymentMethod(nonce: String, secureElement: String): ApiResult<ApiPaymentMethodResponse> =
        call { api.createPaymentMethod(authorization(), ApiBody(ApiPaymentMethodCreationRequest(PaymentMethodData.SELVATEC, nonce, secureElement))) }

    suspend fun deletePaymentMethod(id: String): ApiResult<Unit> = callEmpty { api.deletePaymentMethod(authorization(), id) }

    /** Starts adding a card: the payment service's setup intent. */
    suspend fun execute(): ApiResult<ApiStripeSetupIntentResponse> = call { api.createSetupIntent(authorization()) }

    suspend fun paypalClientToken(): ApiResult<ApiPaypalClientTokenResponse> = call { api.getPaypalClientToken(authorization()) }

    suspend fun getSelvaTecUrl(request: ApiCreateSelvaTecPaymentMethodRequest): ApiResult<ApiSelvaTecUrlResponse> =
        call { api.createSelvaTecPaymentMethod(authorization(), ApiBody(request)) }

    suspend fun postSelvaTecAccount(request: ApiSelvaTecAccountRequest): ApiResult<ApiSelvaTecUrlResponse> =
        call { api.createSelvaTecCustomer(authorization(), ApiBody(request)) }

    suspend fun submitFailedPayment(request: ApiFailedPaymentRequest): ApiResult<ApiFailedPaymentResponse> =
        call { api.retryFailedPayment(authorization(), ApiBody(request)) }

    suspend fun purchaseProduct(
        productId: String,
        request: ApiPurchaseTicketingProductRequest,
    ): ApiResult<ApiTicketingVoucherResponse> =
        call { api.purchaseTicketingProduct(authorization(), productId, ApiBody(request)) }

    suspend fun getTicketingVoucher(voucherId: String): ApiResult<ApiTicketingVoucherResponse> =
        call { api.getTicketingVoucher(authorization(), voucherId) }

    suspend fun renewTicketingVoucher(
        voucherId: String,
        request: ApiRenewTicketingVoucherRequest,
    ): ApiResult<ApiTicketingVoucherResponse> =
        call { api.renewTicketingVoucher(authorization(), voucherId, ApiBody(request)) }

    suspend fun purchaseCreditPackage(request: ApiPurchasingCreditPackageRequest): ApiResult<ApiPurchasedCreditPackageResponse> =
        call { api.purchaseServiceCredits(authorization(), ApiBody(request)) }

    /** The service credit packages the user bought. */
    suspend fun getServiceCredits(): ApiResult<List<ApiPurchasedCreditPackageResponse>> =
        call { api.getServiceCredits(authorization()) }

    suspend fun fetchPersonalDiscounts(): ApiResult<List<ApiPersonalDiscountResponse>> =
        call { api.getPersonalDiscounts(authorization()) }

    suspend fun getPersonalDiscounts(): ApiResult<List<ApiPersonalDiscountResponse>> = fetchPersonalDiscounts()

    /** The user's notification settings, each with the channels chosen. */
    suspend fun getNotificationSettings(): ApiResult<List<com.dormeria.lib.api.models.ApiUserNotificationSettingsResponse>> =
        call { api.getNotificationSettings(authorization()) }

    /** The provider's notification settings, each with the channels it offers. */
    suspend fun getAvailableNotificationSettings(): ApiResult<List<com.dormeria.lib.api.models.ApiProviderNotificationSettingsResponse>> =
        call { api.getAvailableNotificationSettings(authorization()) }

    suspend fun updateNotificationSettings(
        id: String,
        channels: List<types.NotificationChannel>,
    ): ApiResult<com.dormeria.lib.api.models.ApiUserNotificationSettingsResponse> =
        call { api.updateNotificationSettings(authorization(), id, ApiBody(com.dormeria.lib.api.models.ApiUpdateUserNotificationSettingsRequest(channels))) }

    /** Records the user's marketing consent: given when [approved], else withdrawn. */
    suspend fun setMarketingApproval(approved: Boolean): ApiResult<com.dormeria.lib.api.models.ApiMarketingResponse> =
        call { if (approved) api.approveMarketing(authorization()) else api.rejectMarketing(authorization()) }

    suspend fun fetchDiscountTypes(): ApiResult<List<ApiPersonalDiscountTypeResponse>> =
        call { api.getPersonalDiscountTypes(authorization()) }

    suspend fun purchasePersonalDiscount(request: ApiPersonalDiscountPurchaseRequest): ApiResult<ApiPersonalDiscountResponse> =
        call { api.purchasePersonalDiscount(authorization(), ApiBody(request)) }

    suspend fun redeemPromoCode(request: ApiRedeemPromoCodeRequest): ApiResult<ApiRedeemedPromoCodeResponse> =
        call { api.redeemPromoCode(authorization(), ApiBody(request)) }

    /** Redeems a friend's referral [code] for the user. */
    suspend fun redeemReferralCode(code: String): ApiResult<Unit> =
        callEmpty { api.redeemReferralCode(authorization(), ApiBody(com.dormeria.lib.api.models.ApiRedeemReferralCodeRequest(code))) }

    suspend fun getRedeemedPromoCodes(): ApiResult<List<ApiRedeemedPromoCodeResponse>> =
        call { api.getRedeemedPromoCodes(authorization()) }

    /** Registers this device's push token for the logged-in user. */
    suspend fun registerDevice(request: ApiDeviceRequest): ApiResult<ApiDeviceResponse> =
        call { api.registerDevice(authorization(), ApiBody(request)) }

    private suspend fun <T> call(request: suspend () -> Response<ApiBody<T>>): ApiResult<T> =
        send(request) { body -> body?.data ?: throw IOException("the response has no body") }

    private suspend fun <B> callEmpty(request: suspend () -> Response<B>): ApiResult<Unit> = send(request) { }

    private suspend fun <B, T> send(request: suspend () -> Response<B>, data: (B?) -> T): ApiResult<T> =
        try {
            val response = request()
            if (response.isSuccessful) ApiResult.ApiSuccess(data(response.body())) else failure(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: IOException) {
            ApiResult.Failure.ApiInvalidCode(e)
        } catch (e: Exception) {
            ApiResult.Failure.ApiExpiredCode(e)
        }

    private suspend fun failure(response: Response<*>): ApiResult.Failure.Http {
        val text = response.errorBody()?.string()
        val errors = text?.let(readErrors)
        // A call sent before the user signed in (or in again) says nothing about the session now.
        val sentForThisSession = response.raw().request.header("Authorization").orEmpty() == authorization()
        if (sentForThisSession) errorHandlers.any { it.handle(errors.orEmpty(), response.code()) }
        return if (errors.isNullOrEmpty()) {
            ApiResult.Failure.Http.ApiUnknownFailure(response.code(), text)
        } else {
            ApiResult.Failure.Http.ApiHttpFailure(response.code(), errors)
        }
    }

    private companion object {
        fun errorsOf(moshi: Moshi): (String) -> List<ApiErrorBody.ApiError>? {
            val adapter = moshi.adapter(ApiErrorBody::class.java)
            return { text -> runCatching { adapter.fromJson(text) }.getOrNull()?.apiErrors }
        }
    }
}
