/*
 * Contract for requesting a call for a request id and getting back a CallResult.
 */
package app.payment.iokicall

import text.ErrorMessage

interface CallService {

    suspend fun requestCall(requestId: String): CallResult

    sealed class CallResult {

        data class Success(val message: ErrorMessage) : CallResult()
    }
}
