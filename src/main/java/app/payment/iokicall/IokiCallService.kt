/*
 * Maps the outcome of IokiService.requestCall onto CallResult. Each failure kind is logged, as an
 * error, a warning or a failure, and is then turned into either UnknownError or InvalidCodeResult.
 */
package app.payment.iokicall

import app.errors.ErrorCode
import app.log.logError
import app.log.logWarning
import text.ErrorMessage
import app.payment.iokicall.CallService.CallResult
import resources.StringResources
import passenger.api.IokiService
import passenger.api.errorMessage
import passenger.api.logFailure
import passenger.api.withFailures

class IokiCallService(
    private val iokiService: IokiService
) : CallService {

    override suspend fun requestCall(requestId: String): CallResult {
        // A retry-status-400 failure gets the fixed CALL_ERROR message, a server issue gets no
        // message, and an unknown error takes its message from the result.
        return iokiService.requestCall(requestId).withFailures(
            onSuccess = { CallResult.Success(ErrorMessage.fromCode(ErrorCode.CALL_FAILED)) },
            onUnknownError = { result ->
                logFailure(result) { "error on requesting call" }
                UnknownError(result.errorMessage())
            },
            onInvalidCode = { result ->
                logWarning(result.cause)
                InvalidCodeResult
            },
            onRetryStatus400 = { result ->
                logError(result.cause)
                UnknownError(ErrorMessage.invoke(StringResources.CALL_ERROR))
            },
            onServerIssue = { result ->
                logFailure(result) { "error on requesting call" }
                UnknownError(null)
            }
        )
    }
}
