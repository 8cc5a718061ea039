package app.bootstrap

import androidx.fragment.app.Fragment

/** The PayPal secure element of the account the user picks, for a purchase. */
suspend fun getPaypalSecureElement(fragment: Fragment, clientToken: String): String =
    collectSecureElement(fragment, clientToken)
