/*
 * Builds a SupportEmailLookup backed by SupportEmailFetcher for the given service.
 */
package app.factory

import passenger.api.ApiService

class SupportEmailFetcherFactory {
    fun create(iokiService: ApiService): SupportEmailLookup = SupportEmailFetcher(iokiService)
}
