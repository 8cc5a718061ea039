package app.tracking

/** The tracking primer's calls: the privacy policy link, and the user's tracking consent. */
typealias UserTrackingApi = LoginListener

fun UserTrackingApi.load() = fetchClientInfo()

fun UserTrackingApi.retry(enabled: Boolean) = patchTrackingData(enabled)
