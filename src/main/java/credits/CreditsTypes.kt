package credits

import androidx.fragment.app.Fragment
import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiMoney
import com.dormeria.lib.api.models.ApiOfferedCreditPackage
import payment.PaymentInput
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
    /** The changes as the credits view model names them. */
    companion object {
        fun SelectPackage(selected: ApiOfferedCreditPackage): CreditCardChange = RetryAction(selected)

        /** Pay [selected] with [paymentMethod] from [fragment]: one package per purchase. */
        fun Grant(selected: ApiOfferedCreditPackage, paymentMethod: PaymentMethod, fragment: Fragment): CreditCardChange =
            DeclineAction(1, selected, paymentMethod, fragment)

        /** The purchase button: buy the chosen package. */
        val Retry: CreditCardChange get() = GrantAction
    }

    /** Load the packages; its results are [Loaded] and [LoadFailed]. */
    data object ResultAction : CreditCardChange() {
        data class Loaded(val packages: List<ApiOfferedCreditPackage>, val criteria: List<PaymentMethod>) : CreditCardChange()

        data class LoadFailed(val error: ErrorMessage?) : CreditCardChange()
    }

    /** A package was chosen. */
    data class RetryAction(val selected: ApiOfferedCreditPackage) : CreditCardChange()

    /** Buy the chosen package. */
    data object GrantAction : CreditCardChange()

    /**
     * Buy [id] of [offer] (how many of the package) with [paymentMethod], from the screen [hostFragment];
     * its results are [Completed] and [PurchaseFailed].
     */
    data class DeclineAction(val id: Int, val offer: ApiOfferedCreditPackage, val paymentMethod: PaymentMethod, val hostFragment: Fragment) : CreditCardChange() {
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
    data class DeclineRequest(val id: Int, val offer: ApiOfferedCreditPackage, val paymentMethod: PaymentMethod, val hostFragment: Fragment) : CreditCardAction()

    data class GrantRequest(val effect: CreditsEffect) : CreditCardAction()

    data object ResultRequest : CreditCardAction()

    data object AddPaymentMethodRequest : CreditCardAction()
}

/** What the screen does once: show a message, ask for the payment method, open a screen. */
sealed interface CreditsEffect {
    data class ShowError(val message: ErrorMessage) : CreditsSideEffect.Toast(), CreditsEffect

    data object PurchaseCompleted : CreditsSideEffect.Message(ErrorMessage.create(R.string.purchase_completed)), CreditsEffect

    data class SubmitPaymentMethod(val input: Any) : CreditsSideEffect.Navigation(input as PaymentInput), CreditsEffect

    data class PurchaseCredits(val selected: ApiOfferedCreditPackage, val items: List<PaymentMethod>) :
        CreditsSideEffect.PaymentMethods(items, selected), CreditsEffect
}

/** The effects as the view model receives them from the knot's side-effect relay. */
sealed class CreditsSideEffect {
    open class Toast : CreditsSideEffect()

    open class Message(open val message: ErrorMessage) : CreditsSideEffect()

    open class Navigation(open val destination: PaymentInput) : CreditsSideEffect()

    /** The payment methods to pay [creditPackage] with. */
    open class PaymentMethods(val methods: List<PaymentMethod>, private val creditPackage: ApiOfferedCreditPackage) : CreditsSideEffect() {
        fun formatName(): ApiOfferedCreditPackage = creditPackage
    }

    data object Close : CreditsSideEffect()
}

/** The amount in minor units, the value packages are compared and bought by. */
fun ApiMoney.toFixed(): Int = amount
