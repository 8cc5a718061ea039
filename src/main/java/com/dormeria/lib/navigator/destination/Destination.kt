package com.dormeria.lib.navigator.destination

/** A screen the workflow host can open. */
typealias Destination = payment.PaymentInput
