package app.tracking

import io.reactivex.rxjava3.core.Single

/** The user's tracking consent on the server, and the privacy policy it is asked under. */
interface LoginListener {
    fun fetchClientInfo(): Single<FetchResult>

    fun patchTrackingData(trackingEnabled: Boolean): Single<LoadResult>
}
