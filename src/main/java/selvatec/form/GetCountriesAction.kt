package selvatec.form

import Cf.u_2

interface GetCountriesAction {

    fun loadCountries(): u_2<List<CountryInfo>>

    /**
     * Pairs a region code with its name in the display language.
     */
    data class CountryInfo(
        val countryCode: String, val displayCountry: String
    )
}
