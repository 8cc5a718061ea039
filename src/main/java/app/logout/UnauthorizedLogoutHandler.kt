/*
 * Logs the user out with cause BACKEND and returns true, marking the error handled, only when the
 * status is 401; any other status returns false.
 */
package app.logout

import com.dormeria.lib.api.models.ApiErrorBody
import session.LogoutCause
import session.LogoutNotifier
import passenger.api.ApiErrorHandler

class UnauthorizedLogoutHandler(
    private val logoutNotifier: LogoutNotifier
) : ApiErrorHandler {

    internal companion object {
        private const val UNAUTHORIZED_STATUS_CODE = 401
    }

    override fun handle(apiErrors: List<ApiErrorBody.ApiError>, statusCode: Int): Boolean {
        // Only the status code decides; the error list is never read, so a 401 with any body, even
        // an empty one, triggers logout.
        return if (statusCode == UNAUTHORIZED_STATUS_CODE) {
            logoutNotifier.logout(LogoutCause.BACKEND)
            true
        } else {
            false
        }
    }
}
