/*
 * Suspending lookup of the support email, returning success with the address, a connectivity
 * error, or failure.
 */
package app.factory

interface SupportEmailLookup {
    sealed class LookupResult {
        data object Failure : LookupResult()
        data object ConnectivityError : LookupResult()
        data class Success(val email: String) : LookupResult()
    }

    suspend fun fetchSupportEmail(): LookupResult
}
