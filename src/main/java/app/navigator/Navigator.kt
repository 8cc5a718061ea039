package app.navigator

import payment.PaymentInput

/** Opens destinations in the activity's workflow host. */
interface Navigator {

    fun navigate(destination: PaymentInput)
}
