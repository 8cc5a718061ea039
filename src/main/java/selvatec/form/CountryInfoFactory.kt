/*
 * Builds an account Country for a region code, naming it in the default display locale.
 */
package selvatec.form

import app.selvatec.account.Country
import java.util.Locale

fun createCountryInfo(countryCode: String): Country =
    buildCountryInfo(countryCode)

private fun buildCountryInfo(countryCode: String): Country {
    // setRegion throws IllformedLocaleException for a code that is not a well-formed region.
    val locale = Locale.Builder()
        .setRegion(countryCode)
        .build()

    val countryName = locale
        .displayCountry

    return Country(
        countryCode = countryCode,
        displayCountry = countryName
    )
}
