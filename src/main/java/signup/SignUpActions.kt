package signup

/** The product's sign-up details, as the registration presenter takes them. */
typealias GetInitialDataAction = DetailsSource

/** Sends the sign-up form, as the registration presenter takes it. */
typealias SignUpAction = SubmitSource
