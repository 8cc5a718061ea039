/*
 * Wraps the JVM's ISO country codes in a Single and hands it, with the mapper below, to u. The
 * mapper builds one CountryInfo for each code.
 */
package selvatec.form

import java.util.Locale
import Cf.u
import io.reactivex.rxjava3.core.Single

class CountriesActionImpl : GetCountriesAction {

    override fun loadCountries(): Single<List<GetCountriesAction.CountryInfo>> =
        Locale.getISOCountries()
            .let { Single.just(it) }
            .u(CountryInfoMapper::mapToCountryInfos)

    private object CountryInfoMapper {

        fun mapToCountryInfos(isoCountries: Array<String>): List<GetCountriesAction.CountryInfo> {
            return isoCountries.map { countryCode ->
                val displayCountry = Locale("", countryCode).displayCountry
                GetCountriesAction.CountryInfo(
                    countryCode = countryCode,
                    displayCountry = displayCountry
                )
            }
        }
    }
}
