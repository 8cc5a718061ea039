// Stripe's ConfirmSetupIntentParams (stubs/) under the short name the code uses.
package com.stripe.android.model

typealias c_2 = ConfirmSetupIntentParams
