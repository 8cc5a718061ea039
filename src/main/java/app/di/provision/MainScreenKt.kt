package app.di.provision

/**
 * Provides the passenger API's base URL (StringProviderFactory), read from the system property
 * [BASE_URL_PROPERTY]; the start and the tests set it to the local API server.
 */
class MainScreenKt {
    /** The passenger API's address (LocationFactory). */
    fun provideLocation(): passenger.api.Location = passenger.api.Location(provideString())

    fun provideString(): String =
        checkNotNull(System.getProperty(BASE_URL_PROPERTY)) { "$BASE_URL_PROPERTY is not set" }

    companion object {
        const val BASE_URL_PROPERTY = "passenger.api.baseUrl"
    }
}
