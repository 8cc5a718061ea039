package app.update

import com.dormeria.lib.api.models.ApiErrorBody
import okhttp3.Interceptor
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

/** Tells the server which app version asks, so it can refuse one it no longer serves. */
class AppVersionInterceptor(private val versionName: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain) =
        chain.proceed(chain.request().newBuilder().header(HEADER, versionName).build())

    companion object {
        const val HEADER = "X-App-Version"
    }
}
