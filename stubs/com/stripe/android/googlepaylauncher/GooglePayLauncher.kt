// Stand-in for Stripe's GooglePayLauncher (stripe-android is not served here): its configuration only.
package com.stripe.android.googlepaylauncher

enum class GooglePayEnvironment {
    Production,
    Test,
}

class GooglePayLauncher private constructor() {
    data class Config(
        val environment: GooglePayEnvironment,
        val merchantCountryCode: String,
        val merchantName: String,
    )
}
