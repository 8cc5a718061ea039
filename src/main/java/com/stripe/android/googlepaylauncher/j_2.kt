// Stripe's GooglePayLauncher.Config (stubs/) under the short names the code uses.
package com.stripe.android.googlepaylauncher

typealias j_2 = GooglePayLauncher.Config

fun GooglePayLauncher.Config.d(): GooglePayEnvironment = environment
