/*
 * Decides whether the user should be prompted to set up a payment method. load starts three
 * lookups concurrently and waits for the saved payment methods first. Only when that lookup
 * succeeds are its results combined in evaluatePaymentSetup with the supported types, the booking
 * requirement and the persisted reminder flag. A failed lookup is logged and yields false.
 */
package app.booking.actions

import app.bootstrap.BootstrapLoader
import app.bootstrap.FindPreferredPaymentMethodAction
import app.bootstrap.GetPaymentMethodTypesAction
import app.log.LogLevel
import app.log.Logger
import errors.ApiError
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import payment.PaymentChannel
import app.paymentmethod.PaymentMethod
import paymentdata.PaymentMethodData
import preferences.PersistedValue
import result.Result

class PaymentMethodsLoader(
    private val getPaymentMethodTypesAction: GetPaymentMethodTypesAction,
    private val getPaymentMethodsAction: BootstrapLoader,
    private val findPreferredPaymentMethodAction: FindPreferredPaymentMethodAction,
    private val paymentMethodRequiredOnBookingAction: Initializer,
    private val hasAcknowledgedPaymentMethodReminder: PersistedValue<Boolean>
) : Loader {

    override suspend fun load(): Boolean {
        // coroutineScope returns only after all three async children finish, so on a failed method
        // lookup the two unused lookups still run to completion before false is returned.
        return coroutineScope {
            val supportedPaymentMethodTypes = async {
                getPaymentMethodTypesAction(PaymentChannel.RIDE)
            }
            val paymentRequiredOnBooking = async {
                paymentMethodRequiredOnBookingAction.initialize()
            }
            // Awaited at once, so the other two deferreds are awaited only after this result is
            // known, and only on success.
            val paymentMethodsResult = async {
                getPaymentMethodsAction()
            }.await()
            // Wraps the Boolean back into a Result so that success and failure are resolved in one
            // place below.
            val paymentSetupResult = when (paymentMethodsResult) {
                is Result.Success -> {
                    val paymentMethods = paymentMethodsResult.value
                    Result.Success(
                        evaluatePaymentSetup(
                            paymentMethods = paymentMethods,
                            supportedPaymentMethodTypes = supportedPaymentMethodTypes.await(),
                            hasAcknowledgedPaymentMethodReminder = hasAcknowledgedPaymentMethodReminder.value,
                            paymentRequiredOnBooking = paymentRequiredOnBooking.await()
                        )
                    )
                }
                is Result.Failure -> Result.Failure(paymentMethodsResult.value)
            }
            when (paymentSetupResult) {
                is Result.Success -> paymentSetupResult.value
                is Result.Failure -> {
                    val error = paymentSetupResult.value
                    // A missing connection is expected and only worth a warning
                    if (error == ApiError.NoConnection) {
                        if (Logger.isLoggable(LogLevel.WARN)) {
                            Logger.warn(error, "Failed get payment methods", null)
                        }
                    } else {
                        if (Logger.isLoggable(LogLevel.ERROR)) {
                            Logger.error(error, "Failed get payment methods", null)
                        }
                    }
                    // A failed lookup gives the same answer as when no setup is needed, so an
                    // error never triggers the prompt.
                    false
                }
            }
        }
    }

    private fun evaluatePaymentSetup(
        paymentMethods: List<PaymentMethod>,
        supportedPaymentMethodTypes: Set<PaymentMethodData>,
        hasAcknowledgedPaymentMethodReminder: Boolean,
        paymentRequiredOnBooking: Boolean
    ): Boolean {
        // Saved methods whose type is not supported for the RIDE channel are dropped before every
        // other check.
        val supportedMethods = paymentMethods.filter { it.type in supportedPaymentMethodTypes }
        val preferredMethod = findPreferredPaymentMethodAction(supportedMethods)
        val hasNoPreferredMethod = preferredMethod == null
        // True when any type other than CASH is supported: {CASH} gives false, while CASH plus one
        // other type gives true.
        val supportsElectronicPayment =
            (supportedPaymentMethodTypes - PaymentMethodData.CASH).isNotEmpty()
        // True when the filtered list is empty or holds only cash methods.
        val hasNoSupportedMethodSaved = supportedMethods.none { it !is PaymentMethod.CashMethod }
        // Example: only a cash method is saved, CASH plus one other type is supported, payment is
        // not required, no preferred method is found and the reminder is unacknowledged; this is
        // false, the second clause is true, so the result is true, and after acknowledgement it is
        // false.
        val needsMethodToBeSetUp = hasNoSupportedMethodSaved && paymentRequiredOnBooking
        val needsToBeAcknowledgedAndHasElectronicPaymentOption =
            hasNoSupportedMethodSaved && supportsElectronicPayment

        // Either a method is mandatory for booking, or the reminder has not been acknowledged yet
        return needsMethodToBeSetUp ||
            (hasNoPreferredMethod && needsToBeAcknowledgedAndHasElectronicPaymentOption && !hasAcknowledgedPaymentMethodReminder)
    }
}
