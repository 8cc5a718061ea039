/*
 * Updates the user's profile through the service, wrapping the call in Retryable.retry so that a
 * conflict response can lead to a rebuilt request. The first attempt sends the caller's request as
 * given, while refreshRequest rebuilds it from the authenticated user that fetchCurrentUser loads.
 * Each failure path is mapped to an ApiError and is logged at WARN or ERROR when that level is
 * enabled.
 */
package app.user

import app.log.LogLevel
import app.log.Logger
import app.userprofile.toProfile
import com.dormeria.lib.api.models.ApiUpdateUserRequest
import errors.ApiError
import passenger.api.IokiService
import passenger.api.Retryable
import passenger.api.errorMessage
import passenger.api.logApiFailure
import passenger.api.mapIokiResult
import result.Result
import result.err
import result.ok

/**
 * Apart from iokiService the class holds no state, so calls share nothing else.
 */
internal class UserUpdater(
    private val iokiService: IokiService,
) : PrivacyRepository {

    /**
     * Updates the user with [updateUserRequest].
     *
     * The request is completed with data of the current user; a 409 conflict is signalled to [Retryable].
     */
    override suspend fun updateUser(updateUserRequest: ApiUpdateUserRequest): Result<Profile, ApiError> {
        // The arguments are, in order, the first request, a producer of refreshed requests, the
        // update attempt, and a handler that logs the error it receives and turns it into a
        // generic failure.
        return Retryable.retry(
            { updateUserRequest.ok() },
            { refreshRequest(updateUserRequest) },
            { request ->
                when (request) {
                    is Result.Failure -> request.error.err()
                    is Result.Success -> iokiService.updateUser(request.value)
                        .mapIokiResult(
                            { it.toProfile().ok() },
                            {
                                // Throwing instead of returning an error is what lets Retryable
                                // see the conflict; any other status code is logged and mapped
                                // below.
                                if (it.code == 409) {
                                    throw Retryable.ConflictException
                                }
                                logApiFailure(this@UserUpdater, it) { "Failed to update user" }
                                // A server-supplied message, when present, becomes a failure
                                // carrying that text; without one the result is a generic failure.
                                it.errorMessage()?.let { message -> ApiError.failure(message) }
                                    ?: ApiError.genericFailure()
                            },
                            {
                                if (Logger.isLoggable(LogLevel.WARN)) {
                                    Logger.warn(
                                        this@UserUpdater,
                                        "Failed to update user due to connectivity issues",
                                        it.throwable,
                                    )
                                }
                                // Connectivity problems get their own error kind, so callers can
                                // tell them apart from server rejections.
                                ApiError.connectionFailure()
                            },
                            {
                                if (Logger.isLoggable(LogLevel.ERROR)) {
                                    Logger.error(this@UserUpdater, "Failed to update user", it.throwable)
                                }
                                ApiError.genericFailure()
                            },
                        )
                }
            },
            { error ->
                if (Logger.isLoggable(LogLevel.WARN)) {
                    Logger.warn(this@UserUpdater, "Failed to update user after retries", error)
                }
                ApiError.genericFailure()
            },
            1,
        )
    }

    /**
     * A failed fetch is passed through unchanged, so the update attempt receives a Failure and
     * returns its error without calling the service.
     */
    private suspend fun refreshRequest(request: ApiUpdateUserRequest): Result<ApiUpdateUserRequest, ApiError> {
        return when (val currentUser = fetchCurrentUser()) {
            is Result.Failure -> currentUser
            // Only the first field of the request is taken from the current user.
            is Result.Success -> Result.Success(request.copy(currentUser.value))
        }
    }

    /**
     * Yields the value of the authenticated user's a(). Its failure mapping mirrors updateUser's
     * but has no 409 check, so a conflict here is an ordinary failure, and its log text still
     * names the update.
     */
    private suspend fun fetchCurrentUser(): Result<Int, ApiError> {
        return iokiService.getAuthenticatedUser()
            .mapIokiResult(
                { it.a().ok() },
                {
                    logApiFailure(this@UserUpdater, it) { "Failed to update user" }
                    it.errorMessage()?.let { message -> ApiError.failure(message) }
                        ?: ApiError.genericFailure()
                },
                {
                    if (Logger.isLoggable(LogLevel.WARN)) {
                        Logger.warn(
                            this@UserUpdater,
                            "Failed to update user due to connectivity issues",
                            it.throwable,
                        )
                    }
                    ApiError.connectionFailure()
                },
                {
                    if (Logger.isLoggable(LogLevel.ERROR)) {
                        Logger.error(this@UserUpdater, "Failed to update user", it.throwable)
                    }
                    ApiError.genericFailure()
                },
            )
    }
}
