/*
 * Fetches the user profile and keeps only whether the user is verified, returning that flag on
 * success and a bare Unit failure otherwise.
 */
package app.bootstrap

import app.profile.GetUserProfileAction
import result.Result
import app.userprofile.UserProfile

class UserProfileFetcher(
    private val getUserProfileAction: GetUserProfileAction,
) : UserProfileFetch {

    override suspend fun fetchUserProfile(): Result<Boolean, Unit> {
        return when (val fetchResult = getUserProfileAction.fetch()) {
            is Result.Success -> {
                // The cast assumes a successful fetch carries a UserProfile; any other value
                // throws here.
                val result = (fetchResult.value as UserProfile).isVerified
                Result.Success(result)
            }

            // The failure reason is dropped; callers only learn that fetching failed
            is Result.Failure -> {
                Result.Failure(Unit)
            }
        }
    }
}
