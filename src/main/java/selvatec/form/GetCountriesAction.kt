/*
 * Contract for loading, through a Single, the list of country codes with their display names.
 */
package selvatec.form

import io.reactivex.rxjava3.core.Single

interface GetCountriesAction {

    fun loadCountries(): Single<List<CountryInfo>>

    data class CountryInfo(
        val countryCode: String, val displayCountry: String
    )
}
