package app.di.provision

import android.content.Context
import com.dormeria.lib.api.models.ApiErrorBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import passenger.api.ApiErrorHandler
import passenger.api.IokiService
import passenger.api.Location
import passenger.api.PassengerApi
import java.util.Locale
import x9.LocationSource

/**
 * Provides the passenger API's HTTP client (PlannerFactory): the app's interceptors, and on each
 * request to the API the user's language and the app's version.
 */
class RatingCriteriaAction {
    fun providePlanner(location: Location, locale: Locale, modules: Set<*>, context: Context): OkHttpClient {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        return ModuleSetHelper.addAllModules(OkHttpClient.Builder(), modules)
            .addInterceptor(Interceptor { chain ->
                val request = chain.request()
                chain.proceed(
                    if (!location.contains(request.url.toString())) request
                    else request.newBuilder().header("Accept-Language", locale.toLanguageTag()).header(APP_VERSION_HEADER, version).build()
                )
            })
            .build()
    }

    companion object {
        /** Names the app version, so the server can refuse one it no longer serves. */
        const val APP_VERSION_HEADER = "X-App-Version"
    }
}

/**
 * Provides the passenger API as the app calls it (RouteOptimizerFactory): with the signed-in user's
 * token, the API's error bodies read by [AddressSearcher] and the handlers that see every failure;
 * and the same service with more handlers (RouteSolverFactory).
 */
class RouteModule {
    fun provideRouteOptimizer(locSource: LocationSource, dispatcher: PassengerApi, source: AddressSearcher, cache: Set<*>): IokiService =
        IokiService(
            dispatcher,
            { locSource.accessToken() },
            { text -> source.search(text.toResponseBody()).filterIsInstance<ApiErrorBody.ApiError>() },
            cache.filterIsInstance<ApiErrorHandler>().toSet(),
        )

    fun provideRouteSolver(service: IokiService, client: Set<*>): IokiService =
        service.withErrorHandlers(client.filterIsInstance<ApiErrorHandler>().toSet())
}
