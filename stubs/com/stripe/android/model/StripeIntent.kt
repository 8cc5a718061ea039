// Stand-in for Stripe's StripeIntent (stripe-android is not served here): the statuses the app checks.
package com.stripe.android.model

interface StripeIntent {
    enum class Status {
        // what an unpaid (declined) intent reports
        RequiresPaymentMethod,
        Succeeded,
    }
}
