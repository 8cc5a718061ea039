package app.navigation

/** The booking can't go on before the user settles outstanding payments: the failed payment screen. */
data object ShowOutstandingPayments : payment.PaymentInput

/** The booking can't go on before the user gives an e-mail address: the e-mail prompt, also opened from the account. */
data object ShowMissingEmail : payment.PaymentInput
