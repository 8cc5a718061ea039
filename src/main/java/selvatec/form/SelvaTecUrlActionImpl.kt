/*
 * Requests a URL from the backend for the given input and turns each of the four fold outcomes
 * into either the URL string or an ApiError. Every outcome except a success carrying a URL writes
 * a log entry before being mapped. Unexpected errors are logged through logError with the error
 * they carry.
 */
package selvatec.form

import app.log.LogLevel
import app.log.Logger
import app.log.logError
import errors.ApiError
import passenger.api.IokiService
import passenger.api.fold
import passenger.api.toErrorMessage
import result.Result
import result.toResult

class SelvaTecUrlActionImpl(
    private val iokiService: IokiService
) : SelvaTecUrlAction {

    /**
     * A successful response whose url is null still ends as a generic error, not a success.
     */
    override suspend fun fetchSelvaTecUrl(input: SelvaTecUrlAction.Input): Result<String, ApiError> =
        input
            .toRequest()
            .let { iokiService.getSelvaTecUrl(it) }
            .fold(
                onSuccess = { urlResponse ->
                    urlResponse
                        .url
                        ?.let(::toResult)
                        ?: ApiError.genericError().also {
                            if (Logger.isLoggable(LogLevel.ERROR)) {
                                Logger.error(this, "getSelvaTecUrl from backend sends us a nullable url! Stellwerk broken?", null)
                            }
                        }
                },
                onFailure = { failure ->
                    if (Logger.isLoggable(LogLevel.WARN)) {
                        // A backend failure keeps its message when toErrorMessage yields one,
                        // passed through ApiError.fromMessage, and otherwise falls back to a
                        // generic error.
                        Logger.warn(this, "Failure on getting SelvaTec url", null)
                    }
                    failure
                        .toErrorMessage()
                        ?.let { ApiError.fromMessage(it) }
                        ?: ApiError.genericError()
                },
                onConnectivityError = {
                    if (Logger.isLoggable(LogLevel.WARN)) {
                        // Connectivity problems map to ApiError.noConnection, which stays distinct
                        // from the generic error used elsewhere.
                        Logger.warn(this, "Could not load SelvaTec Url. No Connection.", null)
                    }
                    ApiError.noConnection()
                },
                onUnexpectedError = { serverError ->
                    logError(this, serverError.error)
                    ApiError.genericError()
                }
            )
}
