/*
 * Defines how the signed-in user's profile is fetched and reduced to the four fields the forms
 * use, with a two-value failure type. The loader implements this over the passenger API's
 * authenticated-user call.
 */
package userprofile

import passenger.api.IokiService
import passenger.api.fold
import result.Result

/** The logged-in user's profile, as the forms prefill it. */
interface GetUserProfileAction {

    data class UserProfile(
        val firstName: String?,
        val lastName: String?,
        val phoneNumber: String,
        val email: String,
    )

    enum class UserProfileFailure { Failed, Interrupted }

    suspend fun loadUserProfile(): Result<UserProfile, UserProfileFailure>
}

/** Loads the profile from the passenger API; no connection counts as interrupted. */
class UserProfileLoader(private val iokiService: IokiService) : GetUserProfileAction {

    /**
     * The API result is folded through four branches in order. Success builds the profile, turning
     * a missing phone number or email into an empty string while the names stay nullable. The
     * third branch gives Interrupted, and the second and fourth give Failed.
     */
    override suspend fun loadUserProfile(): Result<GetUserProfileAction.UserProfile, GetUserProfileAction.UserProfileFailure> =
        iokiService.getAuthenticatedUser().fold(
            { user ->
                Result.Success(
                    GetUserProfileAction.UserProfile(user.firstName, user.lastName, user.phoneNumber.orEmpty(), user.email.orEmpty())
                )
            },
            { Result.Failure(GetUserProfileAction.UserProfileFailure.Failed) },
            { Result.Failure(GetUserProfileAction.UserProfileFailure.Interrupted) },
            { Result.Failure(GetUserProfileAction.UserProfileFailure.Failed) },
        )
}
