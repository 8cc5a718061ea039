package destinations

import payment.PaymentInput

/** The screens the payment menu opens. */
data object PaymentMethodsDestination : PaymentInput

data object CreditsDestination : PaymentInput

data object PersonalDiscountsDestination : PaymentInput

data object VouchersDestination : PaymentInput

data object InvoicesDestination : PaymentInput

/** The service credits shop; [mode] says where its close button leads. */
data class ServiceCreditsDestination(val mode: Mode) : PaymentInput {
    enum class Mode { BACK, CLOSE }
}
