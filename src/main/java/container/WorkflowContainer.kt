package container

import payment.PaymentInput

/** Holds the screens of one workflow as a stack. */
interface WorkflowContainer {
    fun pushScreen(destination: PaymentInput)
    fun removeScreen(destination: PaymentInput)
    fun replaceScreen(destination: PaymentInput)
    fun navigateTo(destination: PaymentInput)
    fun goBack()
}
