/*
 * Fetches the authenticated user and maps it to a UserProfile; of fold's three failure branches
 * the third becomes a connection failure and the others a generic failure.
 */
package app.profile

import app.userprofile.UserProfile
import app.userprofile.toProfile
import errors.ApiError
import passenger.api.IokiService
import passenger.api.fold
import result.Result

/** Loads the logged-in user's profile from the passenger API. */
interface GetUserProfileAction {
    suspend fun fetch(): Result<UserProfile, ApiError>
}

class UserProfileRequest(private val iokiService: IokiService) : GetUserProfileAction {

    override suspend fun fetch(): Result<UserProfile, ApiError> =
        iokiService.getAuthenticatedUser().fold(
            { Result.Success(it.toProfile()) },
            { ApiError.failure() },
            { ApiError.connectionFailure() },
            { ApiError.failure() },
        )
}
