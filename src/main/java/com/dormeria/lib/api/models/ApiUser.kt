package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import types.NotificationChannel

data class ApiAuthenticatedUserResponse(
    val id: Int,
    @Json(name = "first_name") val firstName: String? = null,
    @Json(name = "last_name") val lastName: String? = null,
    val email: String? = null,
    @Json(name = "phone_number") val phoneNumber: String? = null,
    @Json(name = "analytics_tracking") val analyticsTracking: Boolean = false,
    @Json(name = "marketing_approved") val marketingApproved: Boolean? = null,
    @Json(name = "terms_accepted") val termsAccepted: Boolean = false,
    @Json(name = "minimum_age_confirmed") val minimumAgeConfirmed: Boolean = false,
    @Json(name = "referral_code") val referralCode: String? = null,
    /** How often the user's referral code can still be redeemed by others. */
    @Json(name = "referral_code_uses_left") val referralCodeUsesLeft: Int = 0,
    /** Whether the user may still redeem a friend's referral code. */
    @Json(name = "referral_code_redeemable") val referralCodeRedeemable: Boolean = false,
    /** Grows with each change of the user; a sign-up names the version it was made from. */
    val version: Int = 0,
    /** The user holds a SelvaTec customer account (made through its form). */
    @Json(name = "selvatec_customer") val selvaTecCustomer: Boolean = false,
)

/**
 * Only the non-null fields are changed; the server keeps the others.
 */
data class ApiUpdateUserRequest(
    val id: Int,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "last_name") val lastName: String?,
    val email: String?,
    @Json(name = "terms_accepted") val termsAccepted: Boolean?,
    @Json(name = "analytics_tracking") val analyticsTracking: Boolean?,
    @Json(name = "minimum_age_confirmed") val minimumAgeConfirmed: Boolean?,
)

data class ApiSignUpRequest(
    @Json(name = "first_name") val firstName: String,
    @Json(name = "last_name") val lastName: String,
    val email: String?,
    @Json(name = "terms_accepted") val termsAccepted: Boolean,
    @Json(name = "minimum_age_confirmed") val minimumAgeConfirmed: Boolean? = null,
    @Json(name = "user_version") val userVersion: Int? = null,
)

data class ApiUpdatePhoneNumberRequest(
    @Json(name = "phone_number") val phoneNumber: String,
    @Json(name = "verification_token") val verificationToken: String,
)

data class ApiUserFlagsRequest(
    val flags: Map<String, Boolean>,
)

data class ApiRequestTokenRequest(
    @Json(name = "country_code") val countryCode: String,
    @Json(name = "phone_number") val phoneNumber: String,
)

data class ApiRequestTokenResponse(
    val token: String,
    @Json(name = "phone_number") val phoneNumber: String? = null,
)

data class ApiPhoneVerificationRequest(
    @Json(name = "phone_number") val phoneNumber: String,
    @Json(name = "code") val code: String? = null,
)

data class ApiPhoneVerificationResponse(
    val id: String,
    @Json(name = "phone_number") val phoneNumber: String,
    val verified: Boolean = false,
    @Json(name = "verification_token") val verificationToken: String? = null,
    /** Set when the server wants a captcha solved (submitCaptchaSolution) before it sends the code. */
    val captcha: ApiCaptchaResponse? = null,
)

/** A captcha to solve: a question, an image, or an image with a question about it. */
data class ApiCaptchaResponse(
    val id: String,
    val question: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
)

data class ApiDeviceRequest(
    val token: String,
    val platform: String = "android",
)

data class ApiDeviceResponse(
    val id: String,
    val token: String,
)

data class ApiFirebaseTokenResponse(
    val token: String,
)

data class ApiUpdateUserNotificationSettingsRequest(
    val channels: List<NotificationChannel>,
)

data class ApiUserNotificationSettingsResponse(
    val id: String,
    val type: String,
    val name: String,
    val channels: List<NotificationChannel>,
)
