/*
 * Creates the account fragment for a payment redirection type, translating it into the matching
 * `SelvaTecRedirection` before returning it.
 */
package app.selvatec.account

import Fa.PaymentNavigation.RedirectionType
import androidx.fragment.app.Fragment

fun newInstance(redirection: RedirectionType): Fragment = ManageSelvaTecAccountFragment().apply {
    this.redirection = redirection.toAccountType()
}

/**
 * The exhaustive `when` forces every new `RedirectionType` constant to be mapped here.
 */
private fun RedirectionType.toAccountType() = when (this) {
    RedirectionType.CARD -> SelvaTecRedirection.CARD
    RedirectionType.SEPA_DEBIT -> SelvaTecRedirection.SEPA_DEBIT
    RedirectionType.PAYPAL -> SelvaTecRedirection.PAYPAL
    RedirectionType.BACK -> SelvaTecRedirection.BACK
}
