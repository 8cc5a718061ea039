/*
 * Decides whether the current user is authenticated by fetching the authenticated user and, when
 * that succeeds, loading bootstrap data before reading the response. A failed bootstrap load
 * returns a generic-error failure even though the user request succeeded. Every other result kind
 * is logged and mapped to an Outcome.
 */
package app.account

import app.account.RequestUserAuthenticationAction.Outcome
import app.log.logError
import app.log.logWarning
import bootstrap.BootstrapRepository
import bootstrap.BootstrapRepository.BootstrapResult
import text.ErrorMessage
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.fold
import passenger.api.logApiError
import resources.StringResources

internal class AuthenticatedUserChecker(
    private val iokiService: IokiService,
    private val bootstrapRepository: BootstrapRepository
) : RequestUserAuthenticationAction {

    override suspend fun perform(): Outcome {
        val userRequest = iokiService.getAuthenticatedUser()
        // Bootstrap loads only after a successful user request and before the fold; a DataFailure
        // returns at once, so the response flag is never read, while a Success is consumed and the
        // fold proceeds.
        if (userRequest is ApiResult.Success) {
            // Load bootstrap data after a successful user request
            when (val result = bootstrapRepository.load()) {
                is BootstrapResult.DataFailure -> return Outcome.Failure(
                    message = ErrorMessage.fromResource(StringResources.genericError)
                )
                is BootstrapResult.Success -> result.consume()
            }
        }
        // Connectivity errors get the connectivity message; API failures and unexpected errors get
        // the generic one; unknown failures map to Interrupted without a message.
        return userRequest.fold(
            onSuccess = { response ->
                if (response.o()) {
                    // The response's o() flag alone picks between AuthenticatedState and
                    // NotAuthenticatedState.
                    AuthenticatedState
                } else {
                    NotAuthenticatedState
                }
            },
            onFailure = {
                logApiError(
                    this,
                    it
                ) { "error on requesting user authentication" }
                Outcome.Failure(message = ErrorMessage.fromResource(StringResources.genericError))
            },
            onConnectivityError = {
                logWarning(this, it.cause)
                Outcome.Failure(message = ErrorMessage.fromResource(StringResources.connectivityError))
            },
            onUnexpectedError = {
                logError(this, it.cause)
                Outcome.Failure(message = ErrorMessage.fromResource(StringResources.genericError))
            },
            onUnknownFailure = {
                logApiError(this, it) { "error on requesting user authentication" }
                Outcome.Interrupted
            }
        )
    }
}
