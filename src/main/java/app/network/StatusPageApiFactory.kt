/*
 * Builds the Retrofit client for the status page service. One Moshi instance with the app's
 * adapters converts JSON, OkHttp carries the calls with optional logging, and RxJava call adapters
 * subscribe on the IO scheduler. createStatusApi yields the API interface, and wrapWithPage pairs
 * such an API with a fixed page id as a StatusPage.
 */
package app.network

import app.json.JsonAdapterFactory
import app.statuspage.StatusPage
import app.statuspage.StatusPageImpl
import app.statuspageapi.StatusPageApi
import com.dormeria.lib.incidents.dagger.InstantJsonAdapter
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class StatusPageApiFactory(private val enableLogging: Boolean) {
    private val moshi = Moshi.Builder()
        .add(JsonAdapterFactory)
        .add(InstantJsonAdapter())
        .build()

    private val converterFactory = MoshiConverterFactory.create(moshi)

    private val httpClient = OkHttpClient.Builder().apply {
        if (enableLogging) {
            // BODY level logs headers and full request and response bodies of every call.
            addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
        }
    }.build()

    /**
     * The property is read once, when the factory is constructed, so it must be set before that;
     * if it is unset, the built-in default is used.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://status.example/"))
        .client(httpClient)
        .addConverterFactory(converterFactory)
        .addCallAdapterFactory(
            RxJava3CallAdapterFactory.createWithScheduler(
                Schedulers.io()
            )
        )
        .build()

    fun wrapWithPage(api: StatusPageApi): StatusPage {
        return StatusPageImpl("STATUSPAGE_PAGE_ID", api)
    }

    fun createStatusApi(): StatusPageApi {
        return retrofit.create(StatusPageApi::class.java)
    }

    companion object {
        /** The status page service's base URL; the start and the tests point it at the local replacement. */
        const val BASE_URL_PROPERTY = "statuspage.baseUrl"
    }
}
