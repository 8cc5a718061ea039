/*
 * Builds the fragment with the key its finish result uses.
 */
package failedpayment

import androidx.fragment.app.Fragment

fun newInstance(finishingRequestKey: String): Fragment = FailedPaymentFragment().apply {
    this.finishingRequestKey = finishingRequestKey
}
