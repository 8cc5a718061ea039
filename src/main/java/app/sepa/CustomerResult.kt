/*
 * Result of loading the customer: name, email and company, or Failure.
 */
package app.sepa

sealed class CustomerResult {
    data class Success(val name: String, val email: String, val company: String) : CustomerResult()
    data object Failure : CustomerResult()
}
