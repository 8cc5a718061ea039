package app.user

import app.userprofile.UserProfile
import com.dormeria.lib.api.models.ApiAuthenticatedUserResponse
import com.dormeria.lib.api.models.ApiUpdateUserRequest
import errors.ApiError
import result.Result

/** The user's profile as an update returns it. */
typealias Profile = UserProfile

/** Changes the logged-in user's data on the server. */
interface PrivacyRepository {
    suspend fun updateUser(updateUserRequest: ApiUpdateUserRequest): Result<Profile, ApiError>
}

/** The id of the user, which an update request names. */
internal fun ApiAuthenticatedUserResponse.a(): Int = id
