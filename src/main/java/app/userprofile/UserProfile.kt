package app.userprofile

import com.dormeria.lib.api.models.ApiAuthenticatedUserResponse

/** The logged-in user as the app keeps it. */
data class UserProfile(
    val id: Int,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phoneNumber: String?,
    val trackingConsent: Boolean?,
    val marketingApproved: Boolean?,
    val termsAccepted: Boolean,
    val selvaTecCustomer: Boolean = false,
) {
    /** The user's SelvaTec account is set up: the payment router's question (`UserProfileFetcher`). */
    val isVerified: Boolean get() = selvaTecCustomer

    /** Signed up: names given and terms accepted. */
    fun isComplete(): Boolean = termsAccepted && !firstName.isNullOrBlank() && !lastName.isNullOrBlank()
}

object UserProfileMapper {
    fun map(response: ApiAuthenticatedUserResponse): UserProfile = UserProfile(
        id = response.id,
        firstName = response.firstName,
        lastName = response.lastName,
        email = response.email,
        phoneNumber = response.phoneNumber,
        trackingConsent = response.analyticsTracking,
        marketingApproved = response.marketingApproved,
        termsAccepted = response.termsAccepted,
        selvaTecCustomer = response.selvaTecCustomer,
    )
}

fun ApiAuthenticatedUserResponse.toProfile(): UserProfile = UserProfileMapper.map(this)
