/*
 * Builds the passenger API's Retrofit instance. The app's Moshi goes into a converter factory,
 * which is then combined with the given OkHttpClient and base URL.
 */
package app.di.provision

import com.dormeria.lib.api.models.apiMoshi
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Provides the passenger API's JSON setup and its Retrofit instance (ConfigFactory, ThemeFactory,
 * ClientFactory).
 */
class PersonalDiscountsState {
    fun provideConfig(): Moshi = apiMoshi()

    fun provideTheme(moshi: Moshi): MoshiConverterFactory = MoshiConverterFactory.create(moshi)

    /**
     * baseUrl throws if the string is not an HTTP(S) URL or its path does not end in a slash.
     */
    fun provideClient(client: OkHttpClient, baseUrl: String, converter: MoshiConverterFactory): Retrofit =
        Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(converter)
            .build()
}
