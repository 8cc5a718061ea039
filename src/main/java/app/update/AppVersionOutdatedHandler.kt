package app.update

import com.dormeria.lib.api.models.ApiErrorBody
import passenger.api.ApiErrorHandler

/** The server refuses this app version (426 Upgrade Required): the update is reported as required. */
class AppVersionOutdatedHandler(private val status: AppVersionStatus) : ApiErrorHandler {
    override fun handle(apiErrors: List<ApiErrorBody.ApiError>, httpCode: Int): Boolean {
        if (httpCode != UPGRADE_REQUIRED) return false
        status.outdated.value = DialogState.Required
        return true
    }

    private companion object {
        const val UPGRADE_REQUIRED = 426
    }
}
