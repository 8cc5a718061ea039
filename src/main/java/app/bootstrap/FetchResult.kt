/*
 * Models a fetch outcome: a success carrying any value, a connectivity failure, or an unknown
 * failure with an optional message.
 */
package app.bootstrap

import text.ErrorMessage

sealed class FetchResult {
    data class Success(val value: Any?) : FetchResult()
    data object ConnectivityError : FetchResult()
    data class UnknownError(val message: ErrorMessage?) : FetchResult() {
        val error: ErrorMessage? get() = message
    }
}
