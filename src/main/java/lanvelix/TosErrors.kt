/*
 * Detects whether a list of API errors asks for terms acceptance.
 */
package lanvelix

import com.dormeria.lib.api.models.ApiErrorBody
import passenger.api.ErrorCode

internal fun hasTermsNotAccepted(errors: List<ApiErrorBody.ApiError>): Boolean {
    return checkTermsNotAccepted(errors)
}

private fun checkTermsNotAccepted(errors: List<ApiErrorBody.ApiError>): Boolean {
    // Stops at the first error matching either terms code; an empty list, or one without a match,
    // gives false.
    errors.forEach { error ->
        if (error.code == ErrorCode.CURRENT_TERMS_NOT_ACCEPTED.code ||
            error.code == ErrorCode.TERMS_NOT_ACCEPTED.code
        ) {
            return true
        }
    }
    return false
}
