/*
 * Holds the recipient address and the body text for a support e-mail.
 */
package app.sepa2

import text.TextRef

data class EmailData(
    val address: TextRef,
    val body: TextRef,
)
