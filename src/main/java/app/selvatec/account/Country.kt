package app.selvatec.account

/** A country of the form's list: its ISO region code and its name in the display language. */
data class Country(val countryCode: String, val displayCountry: String) {
    val code: String get() = countryCode
}
