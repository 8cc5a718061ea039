/*
 * Fetches the support email from the client info call and maps each API outcome to a lookup
 * result. A non-blank email becomes Success, and connectivity problems become ConnectivityError.
 * HTTP errors, unexpected errors and a missing email are all logged and become Failure.
 */
package app.factory

import app.log.logError
import app.log.logWarning
import passenger.api.ApiResultHandler
import passenger.api.ApiService
import passenger.api.handle

class SupportEmailFetcher(
    private val iokiService: ApiService
) : SupportEmailLookup {

    override suspend fun fetchSupportEmail(): SupportEmailLookup.LookupResult {
        val result = iokiService.getClientInfo()
        return ApiResultHandler.handle(
            result = result,
            onHttp200 = { response ->
                response.supportEmail?.takeIf { it.isNotBlank() }
                    ?.let { SupportEmailLookup.LookupResult.Success(it) }
                    ?: run {
                        logError(this, "Support Email is missing for this product")
                        SupportEmailLookup.LookupResult.Failure
                    }
            },
            onHttpError = { httpError ->
                ApiResultHandler.logFailure(this, httpError) { "error while getting support email" }
                SupportEmailLookup.LookupResult.Failure
            },
            onConnectivityError = {
                logWarning(this, it.throwable)
                SupportEmailLookup.LookupResult.ConnectivityError
            },
            onUnexpectedError = {
                logError(this, it.throwable)
                SupportEmailLookup.LookupResult.Failure
            }
        )
    }
}
