/*
 * Holds the prefilled profile fields, the selectable countries and the preselected country for the
 * form.
 */
package selvatec.form

import app.selvatec.account.Country

data class InitialData(
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
    val email: String,
    val countries: List<Country>,
    val initialCountry: Country
)
