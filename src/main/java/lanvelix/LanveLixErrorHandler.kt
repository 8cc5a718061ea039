/*
 * Turns a terms-not-accepted API failure into a LanveLix signal. It reports the error as handled
 * (true) only for HTTP 422 carrying such a code; anything else returns false.
 */
package lanvelix

import com.dormeria.lib.api.models.ApiErrorBody
import passenger.api.ApiErrorHandler

class LanveLixErrorHandler(private val lanveLixSignaler: LanveLixSignaler) :
    ApiErrorHandler {
    override fun handle(apiErrors: List<ApiErrorBody.ApiError>, httpCode: Int): Boolean {
        return if (httpCode == HTTP_UNPROCESSABLE_ENTITY && hasTermsNotAccepted(apiErrors)) {
            lanveLixSignaler.signal()
            true
        } else {
            false
        }
    }
}

private const val HTTP_UNPROCESSABLE_ENTITY = 422
