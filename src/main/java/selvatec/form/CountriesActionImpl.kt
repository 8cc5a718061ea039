package selvatec.form

import Cf.u_2
import java.util.Locale
import Cf.u

class CountriesActionImpl : GetCountriesAction {

    override fun loadCountries(): u_2<List<GetCountriesAction.CountryInfo>> =
        Locale.getISOCountries()
            .let(u_2::just)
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
