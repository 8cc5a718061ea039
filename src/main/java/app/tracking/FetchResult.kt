/*
 * Outcome of a fetch: a success with an optional privacy policy URL, or an error.
 */
package app.tracking

sealed class FetchResult {
    data class Success(val privacyPolicyUrl: String?) : FetchResult()

    data object Error : FetchResult()

}
