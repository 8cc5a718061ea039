package credits

import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiMoney
import com.dormeria.lib.api.models.ApiOfferedCreditPackage
import text.ErrorMessage

/** The credits screen: the packages offered and the chosen one, what to pay with, the purchase. */
data class CreditsState(
    val selection: Selection = Selection.Unselected,
    val criteria: Ratings = Ratings.Unselected,
    val loadState: LoadState = LoadState.None,
)

sealed class Selection {
    data object Unselected : Selection()

    data object Empty : Selection()

    data class Packages(val packages: List<ApiOfferedCreditPackage>, val selected: ApiOfferedCreditPackage) : Selection()
}

/** The payment methods credits can be bought with. */
sealed class Ratings {
    data object Cleared : Ratings()

    data object Unselected : Ratings()

    data class Selected(val items: List<PaymentMethod>) : Ratings()
}

sealed class CreditCardChange {
    /** Load the packages; its results are [Loaded] and [LoadFailed]. */
    data object ResultAction : CreditCardChange() {
        data class Loaded(val packages: List<ApiOfferedCreditPackage>, val criteria: List<PaymentMethod>) : CreditCardChange()

        data class LoadFailed(val error: ErrorMessage?) : CreditCardChange()
    }

    /** A package was chosen. */
    data class RetryAction(val selected: ApiOfferedCreditPackage) : CreditCardChange()

    /** Buy the chosen package. */
    data object GrantAction : CreditCardChange()

    /** Pay [offer] with [paymentMethod]; its results are [Completed] and [PurchaseFailed]. */
    data class DeclineAction(val id: Int, val offer: ApiOfferedCreditPackage, val paymentMethod: PaymentMethod) : CreditCardChange() {
        data object Completed : CreditCardChange()

        data class PurchaseFailed(val error: ErrorMessage) : CreditCardChange()
    }

    sealed class PaymentMethodChange : CreditCardChange() {
        data class PaymentMethodAdded(val input: Any) : PaymentMethodChange()

        data object PaymentMethodRequested : PaymentMethodChange()

        data object PaymentMethodCancelled : PaymentMethodChange()
    }
}

sealed class CreditCardAction {
    data class DeclineRequest(val id: Int, val offer: ApiOfferedCreditPackage, val paymentMethod: PaymentMethod) : CreditCardAction()

    data class GrantRequest(val effect: CreditsEffect) : CreditCardAction()

    data object ResultRequest : CreditCardAction()

    data object AddPaymentMethodRequest : CreditCardAction()
}

/** What the screen does once: show a message, ask for the payment method, open a screen. */
sealed class CreditsEffect {
    data class ShowError(val message: ErrorMessage) : CreditsEffect()

    data object PurchaseCompleted : CreditsEffect()

    data class SubmitPaymentMethod(val input: Any) : CreditsEffect()

    data class PurchaseCredits(val selected: ApiOfferedCreditPackage, val items: List<PaymentMethod>) : CreditsEffect()
}

/** The amount in minor units, the value packages are compared and bought by. */
fun ApiMoney.toFixed(): Int = amount
