package app.di.provision

import app.logout.UnauthorizedLogoutHandler
import com.dormeria.lib.api.models.ApiErrorBody
import passenger.api.ApiErrorHandler
import passenger.api.PassengerApi
import retrofit2.Retrofit
import session.LogoutNotifier

/**
 * Provides the Retrofit-built passenger API (RouteFinderFactory), the reader of its error bodies
 * (AddressSearcherFactory) and the handler that logs out on a 401 (CoordinatorFactory).
 */
class CreditCardChange {
    fun provideRouteFinder(retrofit: Retrofit): PassengerApi = retrofit.create(PassengerApi::class.java)

    /**
     * Reads the API errors out of a failed response's body with the Retrofit instance's
     * converter; a body that is not an error body gives no errors.
     */
    fun provideAddressSearcher(retrofit: Retrofit): AddressSearcher {
        val converter = retrofit.responseBodyConverter<ApiErrorBody>(ApiErrorBody::class.java, arrayOf())
        return AddressSearcher { body -> runCatching { converter.convert(body) }.getOrNull()?.apiErrors.orEmpty() }
    }

    fun provideCoordinator(manager: LogoutNotifier): ApiErrorHandler = UnauthorizedLogoutHandler(manager)
}
