/*
 * Declares the passenger-side HTTP endpoints as a Retrofit service interface, and Retrofit builds
 * the implementation at runtime, turning each annotated suspend method into one request. Every
 * method returns a Retrofit Response, so a non-2xx status arrives as a Response whose isSuccessful
 * is false rather than as an exception, while transport failures are thrown from the suspending
 * call. Request payloads and decoded payloads are both wrapped in ApiBody. Most calls take the
 * Authorization header value as an explicit argument on each call. Fixed paths start with a slash,
 * so Retrofit resolves them against the host of the base URL and drops any path the base URL
 * carries.
 */
package passenger.api

import com.dormeria.lib.api.models.ApiAuthenticatedUserResponse
import com.dormeria.lib.api.models.ApiBody
import com.dormeria.lib.api.models.ApiBookingRequest
import com.dormeria.lib.api.models.ApiBootstrapResponse
import com.dormeria.lib.api.models.ApiCalculateNewFareRequest
import com.dormeria.lib.api.models.ApiCancellationRequest
import com.dormeria.lib.api.models.ApiCancellationVoucherRequest
import com.dormeria.lib.api.models.ApiCancellationVoucherResponse
import com.dormeria.lib.api.models.ApiCaptchaRequest
import com.dormeria.lib.api.models.ApiClientChallengeRequest
import com.dormeria.lib.api.models.ApiClientInfoResponse
import com.dormeria.lib.api.models.ApiCreateSelvaTecPaymentMethodRequest
import com.dormeria.lib.api.models.ApiCreateTipRequest
import com.dormeria.lib.api.models.ApiDeviceRequest
import com.dormeria.lib.api.models.ApiDeviceResponse
import com.dormeria.lib.api.models.ApiFailedPaymentRequest
import com.dormeria.lib.api.models.ApiFailedPaymentResponse
import com.dormeria.lib.api.models.ApiFareResponse
import com.dormeria.lib.api.models.ApiFirebaseDebugRecordRequest
import com.dormeria.lib.api.models.ApiFirebaseTokenResponse
import com.dormeria.lib.api.models.ApiSelvaTecAccountRequest
import com.dormeria.lib.api.models.ApiSelvaTecUrlResponse
import com.dormeria.lib.api.models.ApiMarketingResponse
import com.dormeria.lib.api.models.ApiPaymentMethodCreationRequest
import com.dormeria.lib.api.models.ApiPaymentMethodResponse
import com.dormeria.lib.api.models.ApiPaypalClientTokenResponse
import com.dormeria.lib.api.models.ApiPersonalDiscountPurchaseRequest
import com.dormeria.lib.api.models.ApiPersonalDiscountResponse
import com.dormeria.lib.api.models.ApiPersonalDiscountTypeResponse
import com.dormeria.lib.api.models.ApiPhoneVerificationRequest
import com.dormeria.lib.api.models.ApiPhoneVerificationResponse
import com.dormeria.lib.api.models.ApiProviderNotificationSettingsResponse
import com.dormeria.lib.api.models.ApiPurchaseTicketingProductRequest
import com.dormeria.lib.api.models.ApiPurchasedCreditPackageResponse
import com.dormeria.lib.api.models.ApiPurchasingCreditPackageRequest
import com.dormeria.lib.api.models.ApiRatingRequest
import com.dormeria.lib.api.models.ApiRatingResponse
import com.dormeria.lib.api.models.ApiRedeemPromoCodeRequest
import com.dormeria.lib.api.models.ApiRedeemReferralCodeRequest
import com.dormeria.lib.api.models.ApiRedeemedPromoCodeResponse
import com.dormeria.lib.api.models.ApiRenewTicketingVoucherRequest
import com.dormeria.lib.api.models.ApiRequestTokenRequest
import com.dormeria.lib.api.models.ApiRequestTokenResponse
import com.dormeria.lib.api.models.ApiRideInquiryRequest
import com.dormeria.lib.api.models.ApiRideInquiryResponse
import com.dormeria.lib.api.models.ApiRideRequest
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.lib.api.models.ApiRideSeriesRequest
import com.dormeria.lib.api.models.ApiRideSeriesResponse
import com.dormeria.lib.api.models.ApiScheduleResponse
import com.dormeria.lib.api.models.ApiSignUpRequest
import com.dormeria.lib.api.models.ApiStationResponse
import com.dormeria.lib.api.models.ApiStripeSetupIntentResponse
import com.dormeria.lib.api.models.ApiTicketingProductResponse
import com.dormeria.lib.api.models.ApiTicketingVoucherResponse
import com.dormeria.lib.api.models.ApiTipResponse
import com.dormeria.lib.api.models.ApiUpdatePassengersForRideRequest
import com.dormeria.lib.api.models.ApiUpdatePhoneNumberRequest
import com.dormeria.lib.api.models.ApiUpdateUserNotificationSettingsRequest
import com.dormeria.lib.api.models.ApiUpdateUserRequest
import com.dormeria.lib.api.models.ApiUserFlagsRequest
import com.dormeria.lib.api.models.ApiUserNotificationSettingsResponse
import com.dormeria.lib.api.models.ApiVenueResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import java.time.Instant

/**
 * Kotlin default argument values on these methods are filled in on the caller side before the
 * proxy runs, so an omitted page or per_page is still sent, for example as page=1&per_page=10.
 */
interface PassengerApi {

    /**
     * filter and rideId are non-null, so they are always sent; an empty string goes out as an
     * empty parameter value rather than being left out.
     */
    @GET("/api/passenger/ticketing/products")
    suspend fun getAllTicketingProducts(
        @Header("Authorization") authorization: String,
        @Query("filter") filter: String,
        @Query("ride_id") rideId: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10,
    ): Response<ApiBody<List<ApiTicketingProductResponse>>>

    /**
     * Takes no Authorization argument, so this method adds no such header itself. Response<Unit>
     * lets Retrofit discard any response body, so only the status code carries the outcome.
     */
    @POST("/api/passenger/captchas/{id}/solution")
    suspend fun submitCaptchaSolution(
        @Path("id") id: String,
        @Body body: ApiBody<ApiCaptchaRequest>,
    ): Response<Unit>

    @POST("/api/passenger/ride_inquiry")
    suspend fun createRideInquiry(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiRideInquiryRequest>
    ): Response<ApiBody<ApiRideInquiryResponse>>

    /**
     * Like submitCaptchaSolution, this method has no Authorization argument; the result comes back
     * wrapped in ApiBody like the authenticated calls.
     */
    @POST("/api/passenger/phone_verification_requests")
    suspend fun requestPhoneVerification(
        @Body body: ApiBody<ApiPhoneVerificationRequest>
    ): Response<ApiBody<ApiPhoneVerificationResponse>>

    @GET
    suspend fun getSchedule(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Query("time") time: Instant,
    ): Response<ApiBody<List<ApiScheduleResponse>>>

    /**
     * Takes no parameters at all, so the request has no header argument, no body and no query.
     */
    @GET("/api/passenger/client")
    suspend fun getClientInfo(): Response<ApiBody<ApiClientInfoResponse>>

    @POST("/api/passenger/devices")
    suspend fun registerDevice(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiDeviceRequest>
    ): Response<ApiBody<ApiDeviceResponse>>

    @POST("/api/passenger/service_credits")
    suspend fun purchaseServiceCredits(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiPurchasingCreditPackageRequest>
    ): Response<ApiBody<ApiPurchasedCreditPackageResponse>>

    @POST("/api/passenger/selvatec/paypal_client_token")
    suspend fun getPaypalClientToken(
        @Header("Authorization") authorization: String,
    ): Response<ApiBody<ApiPaypalClientTokenResponse>>

    /**
     * Uses PUT on the same path that updateUser patches and getUser reads, so only the HTTP verb
     * tells the server which operation is meant.
     */
    @PUT("/api/passenger/user")
    suspend fun signUp(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiSignUpRequest>
    ): Response<ApiBody<ApiAuthenticatedUserResponse>>

    /**
     * Shares its endpoint with getInactiveUserTicketingVouchers, and only the default filter value
     * differs ("active" versus "inactive"). page has no default here, so callers must pass it. A
     * caller who overrides filter turns this into the other query.
     */
    @GET("/api/passenger/ticketing/vouchers")
    suspend fun getActiveUserTicketingVouchers(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int,
        @Query("filter") filter: String = "active",
        @Query("per_page") perPage: Int = 10,
    ): Response<ApiBody<List<ApiTicketingVoucherResponse>>>

    /**
     * Retrofit URL-encodes the id that fills {id}, so a value containing a slash is sent as %2F
     * and stays within one path segment.
     */
    @POST("/api/passenger/rides/{id}/cancellation_voucher")
    suspend fun createCancellationVoucher(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
        @Body body: ApiBody<ApiCancellationVoucherRequest>
    ): Response<ApiBody<ApiCancellationVoucherResponse>>

    @GET("/api/passenger/ride_series")
    suspend fun getRideSeriesList(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10,
    ): Response<ApiBody<List<ApiRideSeriesResponse>>>

    @GET("/api/passenger/rides/current")
    suspend fun getCurrentRide(
        @Header("Authorization") authorization: String,
    ): Response<ApiBody<ApiRideResponse>>

    @PATCH("/api/passenger/notification_settings/{id}")
    suspend fun updateNotificationSettings(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
        @Body body: ApiBody<ApiUpdateUserNotificationSettingsRequest>
    ): Response<ApiBody<ApiUserNotificationSettingsResponse>>

    /**
     * Response<Void> means the body is never decoded, and body() is null even on success, so the
     * caller learns the outcome from the status alone.
     */
    @POST("/api/passenger/firebase_debug_records/{id}/confirm")
    suspend fun confirmFirebaseDebugRecord(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
        @Body body: ApiBody<ApiFirebaseDebugRecordRequest>
    ): Response<Void>

    @PATCH("/api/passenger/user")
    suspend fun updateUser(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiUpdateUserRequest>
    ): Response<ApiBody<ApiAuthenticatedUserResponse>>

    @POST("/api/passenger/payment_methods/setup_intent")
    suspend fun createSetupIntent(
        @Header("Authorization") authorization: String,
    ): Response<ApiBody<ApiStripeSetupIntentResponse>>

    /**
     * Returns Void, so the caller learns whether the referral code was accepted only from the
     * status code.
     */
    @POST("/api/passenger/user/referral")
    suspend fun redeemReferralCode(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiRedeemReferralCodeRequest>,
    ): Response<Void>

    /**
     * Here the path id comes before the Authorization argument. Retrofit matches parameters by
     * annotation, not by position, but Kotlin callers that pass positional arguments must follow
     * this order. updateRidePassengers uses the same order.
     */
    @POST("/api/passenger/rides/{id}/fare_preview")
    suspend fun calculateFarePreview(
        @Path("id") id: String,
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiCalculateNewFareRequest>
    ): Response<ApiBody<ApiFareResponse>>

    @POST("/api/passenger/rides/{id}/passengers")
    suspend fun updateRidePassengers(
        @Path("id") id: String,
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiUpdatePassengersForRideRequest>
    ): Response<ApiBody<ApiRideResponse>>

    /**
     * getAvailableNotificationSettings and getDefaultNotificationSettings both decode lists of
     * ApiProviderNotificationSettingsResponse. The plain notification_settings path decodes
     * ApiUserNotificationSettingsResponse instead.
     */
    @GET("/api/passenger/notification_settings/available")
    suspend fun getAvailableNotificationSettings(
        @Header("Authorization") authorization: String,
    ): Response<ApiBody<List<ApiProviderNotificationSettingsResponse>>>

    @POST("/api/passenger/ticketing/products/{id}/purchase")
    suspend fun purchaseTicketingProduct(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
        @Body body: ApiBody<ApiPurchaseTicketingProductRequest>,
    ): Response<ApiBody<ApiTicketingVoucherResponse>>

    @GET("/api/passenger/venues")
    suspend fun getVenues(
        @Header("Authorization") authorization: String
    ): Response<ApiBody<List<ApiVenueResponse>>>

    /**
     * The inactive counterpart of getActiveUserTicketingVouchers. It uses the same path, page is
     * required, and per_page is 10 unless the caller passes another value.
     */
    @GET("/api/passenger/ticketing/vouchers")
    suspend fun getInactiveUserTicketingVouchers(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int,
        @Query("filter") filter: String = "inactive",
        @Query("per_page") perPage: Int = 10,
    ): Response<ApiBody<List<ApiTicketingVoucherResponse>>>

    @POST("/api/passenger/redeemed_promo_codes")
    suspend fun redeemPromoCode(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiRedeemPromoCodeRequest>
    ): Response<ApiBody<ApiRedeemedPromoCodeResponse>>

    @GET("/api/passenger/personal_discounts")
    suspend fun getPersonalDiscounts(
        @Header("Authorization") authorization: String
    ): Response<ApiBody<List<ApiPersonalDiscountResponse>>>

    @GET("/api/passenger/personal_discount_types")
    suspend fun getPersonalDiscountTypes(
        @Header("Authorization") authorization: String
    ): Response<ApiBody<List<ApiPersonalDiscountTypeResponse>>>

    @GET("/api/passenger/payment_methods")
    suspend fun getPaymentMethods(
        @Header("Authorization") authorization: String
    ): Response<ApiBody<List<ApiPaymentMethodResponse>>>

    /**
     * Sends an empty body and decodes nothing, so success can only be read from the status code.
     */
    @POST("/api/passenger/rides/{id}/phone_call")
    suspend fun requestPhoneCall(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
    ): Response<Void>

    /**
     * Like submitCaptchaSolution, this method takes no Authorization argument and discards any
     * response body through Unit.
     */
    @POST("/api/passenger/client_challenges/{id}/solution")
    suspend fun submitClientChallengeSolution(
        @Path("id") id: String,
        @Body body: ApiBody<ApiClientChallengeRequest>,
    ): Response<Unit>

    @POST("/api/passenger/rides/{id}/rating")
    suspend fun rateRide(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
        @Body body: ApiBody<ApiRatingRequest>
    ): Response<ApiBody<ApiRatingResponse>>

    @GET("/api/passenger/stations")
    suspend fun getStations(
        @Header("Authorization") authorization: String,
        @Query("query") query: String,
        @Query("product_id") productId: String,
        @Query("xmin") xMin: Float?,
        @Query("xmax") xMax: Float?,
        @Query("ymin") yMin: Float?,
        @Query("ymax") yMax: Float?,
    ): Response<ApiBody<List<ApiStationResponse>>>

    @POST("/api/passenger/selvatec/payment_method")
    suspend fun createSelvaTecPaymentMethod(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiCreateSelvaTecPaymentMethodRequest>
    ): Response<ApiBody<ApiSelvaTecUrlResponse>>

    @GET("/api/passenger/notification_settings")
    suspend fun getNotificationSettings(
        @Header("Authorization") authorization: String
    ): Response<ApiBody<List<ApiUserNotificationSettingsResponse>>>

    @GET("/api/passenger/firebase_token")
    suspend fun getFirebaseToken(
        @Header("Authorization") authorization: String
    ): Response<ApiBody<ApiFirebaseTokenResponse>>

    @POST("/api/passenger/rides/{id}/ride_series")
    suspend fun createRideSeries(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
        @Body body: ApiBody<ApiRideSeriesRequest>
    ): Response<ApiBody<ApiRideSeriesResponse>>

    /**
     * A DELETE carries no body here, so the path id alone selects the payment method to remove.
     */
    @DELETE("/api/passenger/payment_methods/{id}")
    suspend fun deletePaymentMethod(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
    ): Response<Void>

    /**
     * Uses POST rather than PATCH, yet decodes the same ApiAuthenticatedUserResponse as getUser,
     * signUp and updateUser.
     */
    @POST("/api/passenger/user/flags")
    suspend fun updateUserFlags(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiUserFlagsRequest>
    ): Response<ApiBody<ApiAuthenticatedUserResponse>>

    /**
     * The tip targets one ride through {id}, and the tip details go in the wrapped request body.
     */
    @POST("/api/passenger/rides/{id}/tip")
    suspend fun createRideTip(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
        @Body body: ApiBody<ApiCreateTipRequest>,
    ): Response<ApiBody<ApiTipResponse>>

    @POST("/api/passenger/personal_discounts")
    suspend fun purchasePersonalDiscount(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiPersonalDiscountPurchaseRequest>,
    ): Response<ApiBody<ApiPersonalDiscountResponse>>

    @GET("/api/passenger/ride_series/{id}")
    suspend fun getRideSeries(
        @Header("Authorization") authorization: String,
        @Path("id") id: String
    ): Response<ApiBody<ApiRideSeriesResponse>>

    @GET("/api/passenger/rides/{id}")
    suspend fun getRide(
        @Header("Authorization") authorization: String,
        @Path("id") id: String
    ): Response<ApiBody<ApiRideResponse>>

    /**
     * filter has no default and must always be given. page and per_page default to 1 and 10.
     */
    @GET("/api/passenger/rides")
    suspend fun getRides(
        @Header("Authorization") authorization: String,
        @Query("filter") filter: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10,
    ): Response<ApiBody<List<ApiRideResponse>>>

    /**
     * Returns Void, so the booked ride is not returned by this call. Reading the ride's new state
     * takes a separate call such as getRide.
     */
    @POST("/api/passenger/rides/{id}/booking")
    suspend fun bookRide(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
        @Body body: ApiBody<ApiBookingRequest>,
    ): Response<Void>

    @GET("/api/passenger/user")
    suspend fun getUser(
        @Header("Authorization") authorization: String,
    ): Response<ApiBody<ApiAuthenticatedUserResponse>>

    @GET("/api/passenger/redeemed_promo_codes")
    suspend fun getRedeemedPromoCodes(
        @Header("Authorization") authorization: String,
    ): Response<ApiBody<List<ApiRedeemedPromoCodeResponse>>>

    /**
     * The Kotlin parameter is named ticketingVoucherId but binds to {id} through the annotation.
     * Renaming the parameter has no effect on the request. Changing the annotation value breaks
     * the match with the path placeholder.
     */
    @POST("/api/passenger/ticketing/vouchers/{id}/renewal")
    suspend fun renewTicketingVoucher(
        @Header("Authorization") authorization: String,
        @Path("id") ticketingVoucherId: String,
        @Body body: ApiBody<ApiRenewTicketingVoucherRequest>,
    ): Response<ApiBody<ApiTicketingVoucherResponse>>

    @PATCH("/api/passenger/user/language")
    suspend fun updateUserLanguage(
        @Header("Authorization") authorization: String,
    ): Response<Void>

    /**
     * This GET reads from the same path that purchaseServiceCredits posts to, and returns a list
     * of the package type that a purchase returns.
     */
    @GET("/api/passenger/service_credits")
    suspend fun getServiceCredits(
        @Header("Authorization") authorization: String,
    ): Response<ApiBody<List<ApiPurchasedCreditPackageResponse>>>

    /**
     * Another bodiless POST with a Void response, so the status code alone tells the caller
     * whether the request was accepted.
     */
    @POST("/api/passenger/user/deletion_request")
    suspend fun requestAccountDeletion(
        @Header("Authorization") authorization: String
    ): Response<Void>

    /**
     * The path names no ride, so the request body alone identifies the payment to retry.
     */
    @POST("/api/passenger/rides/retry_payment")
    suspend fun retryFailedPayment(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiFailedPaymentRequest>,
    ): Response<ApiBody<ApiFailedPaymentResponse>>

    @POST("/api/passenger/payment_methods")
    suspend fun createPaymentMethod(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiPaymentMethodCreationRequest>
    ): Response<ApiBody<ApiPaymentMethodResponse>>

    /**
     * approveMarketing and rejectMarketing are bodiless POSTs to sibling paths, and both decode
     * the same ApiMarketingResponse.
     */
    @POST("/api/passenger/user/marketing_approval")
    suspend fun approveMarketing(
        @Header("Authorization") authorization: String
    ): Response<ApiBody<ApiMarketingResponse>>

    @GET("/api/passenger/bootstrap")
    suspend fun getBootstrap(
        @Header("Authorization") authorization: String
    ): Response<ApiBody<ApiBootstrapResponse>>

    @POST("/api/passenger/rides/{id}/cancellation")
    suspend fun cancelRide(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
        @Body body: ApiBody<ApiCancellationRequest>,
    ): Response<ApiBody<ApiRideResponse>>

    /**
     * This is the only POST to the rides collection itself. The other ride POSTs address one
     * existing ride through {id}.
     */
    @POST("/api/passenger/rides")
    suspend fun createRide(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiRideRequest>,
    ): Response<ApiBody<ApiRideResponse>>

    /**
     * The phone number has its own PATCH path rather than going through updateUser, and the call
     * returns the full authenticated user.
     */
    @PATCH("/api/passenger/user/phone_number")
    suspend fun updateUserPhoneNumber(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiUpdatePhoneNumberRequest>,
    ): Response<ApiBody<ApiAuthenticatedUserResponse>>

    @GET("/api/passenger/ticketing/vouchers/{id}")
    suspend fun getTicketingVoucher(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
    ): Response<ApiBody<ApiTicketingVoucherResponse>>

    @GET("/api/passenger/notification_settings/defaults")
    suspend fun getDefaultNotificationSettings(
        @Header("Authorization") authorization: String,
    ): Response<ApiBody<List<ApiProviderNotificationSettingsResponse>>>

    /**
     * Returns the same ApiSelvaTecUrlResponse type as createSelvaTecPaymentMethod, but with a
     * different request type.
     */
    @POST("/api/passenger/selvatec/customer")
    suspend fun createSelvaTecCustomer(
        @Header("Authorization") authorization: String,
        @Body body: ApiBody<ApiSelvaTecAccountRequest>
    ): Response<ApiBody<ApiSelvaTecUrlResponse>>

    @POST("/api/passenger/user/marketing_rejection")
    suspend fun rejectMarketing(
        @Header("Authorization") authorization: String
    ): Response<ApiBody<ApiMarketingResponse>>

    /**
     * Like requestPhoneVerification, this method takes no Authorization argument, so the wrapped
     * request body is the only data it sends.
     */
    @POST("/api/passenger/request_tokens")
    suspend fun requestToken(
        @Body body: ApiBody<ApiRequestTokenRequest>
    ): Response<ApiBody<ApiRequestTokenResponse>>
}
