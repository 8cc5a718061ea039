/*
 * Builds the promotions screen, where the user can redeem a promo code and buy personal discounts.
 * StateViewModel supplies the screen state, the snackbar messages, the payment method choices and
 * the navigation targets. The redeemer and the loader call the backend. Three local flows feed the
 * composed content: codeError holds the code field's error, heldPromotions holds the loaded
 * discounts, and codeMessages carries the redemption snackbar. onViewCreated loads the held
 * promotions once, and every successful redemption loads them again.
 */
package app.ui.personaldiscount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di.Component
import app.di.DiscountScreenState
import app.di.PaymentMethodItem
import app.di.StateViewModel
import app.di.provision.UserModule
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import app.promocode.PersonalDiscountLoader
import app.promocode.PersonalDiscountViewModel
import app.promocode.PromoCodeFormatter
import app.promocode.PromoCodeRedeemer
import app.ui.scaffold.createScaffoldComposeView
import com.dormeria.R
import credits.showSelectionDialog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import navigation.getNavigator
import observers.observe
import payment.PaymentInput
import promos.DiscountOffer
import promos.PersonalDiscountsState
import resources.StringResources
import result.Result
import text.ErrorMessage
import webview.WebViewTopBar

/** The promotions screen: a promo code to redeem, and the personal discounts on offer to buy. */
class PersonalDiscountsFragment : Fragment() {
    /**
     * The factory ignores modelClass and always returns Component.instance's StateViewModel.
     * viewModels calls it only when this fragment's ViewModelStore has no instance yet.
     */
    private val viewModel by viewModels<StateViewModel>(factoryProducer = {
        object : ViewModelProvider.Factory {
            /**
             * The cast to the generic T cannot be checked at runtime.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = Component.instance.getStateViewModel() as T
        }
    })

    /**
     * Lazy, so UserModule.instance is first read on the first redemption.
     */
    private val redeemer by lazy { PromoCodeRedeemer(UserModule.instance.backendService()) }
    /**
     * Used by loadPromotions, both at view creation and after each successful redemption.
     */
    private val promotions by lazy { PersonalDiscountLoader(UserModule.instance.backendService(), PromoCodeFormatter()) }
    /**
     * Starts empty and is replaced only by a successful load, so a failed load keeps the last
     * list.
     */
    private val heldPromotions = MutableStateFlow<List<PersonalDiscountViewModel>>(emptyList())
    /**
     * Null means the code field shows no error. Only DeclineRequest sets it back to null.
     */
    private val codeError = MutableStateFlow<ErrorMessage?>(null)
    /**
     * Has no replay, so a message emitted while nothing collects is dropped. Its Boolean is true
     * only for the redemption message.
     */
    private val codeMessages = MutableSharedFlow<Pair<ErrorMessage, Boolean>>()
    /**
     * Built once and passed to the content on every recomposition. Each content-state value is
     * cast to ErrorMessage, so a value of another type throws. Each loading-state value becomes
     * the purchased message.
     */
    private val messages by lazy {
        merge(
            viewModel.getContentState().map { (it as ErrorMessage) to false },
            viewModel.getLoadingState().map { ErrorMessage.fromResource(R.string.personal_discount_purchased) to false },
            codeMessages,
        )
    }

    /**
     * The screen state comes from the view model's getNavigator flow, cast to DiscountScreenState.
     * The top bar shows progress only while a Ready state is purchasing a discount.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createScaffoldComposeView(
            state = {
                val screen by viewModel.getNavigator().collectAsState()
                screen as DiscountScreenState
            },
            topBar = { screen ->
                WebViewTopBar(
                    title = stringResource(R.string.drawer_menu_promos),
                    shouldShowProgressIndicator = (screen as? DiscountScreenState.Ready)?.isPurchasingPersonalDiscount == true,
                    onClose = { getNavigator().navigateUp() },
                )
            },
            content = { screen, snackbarHostState ->
                val error by codeError.collectAsState()
                val held by heldPromotions.collectAsState()
                Column(Modifier.fillMaxSize()) {
                    // weight(1f) gives the promo content all the height left after HeldPromotions
                    // is measured.
                    Box(Modifier.weight(1f)) {
                        // initialText is null when the fragment was created without a code.
                        PersonalDiscountPromoContent(
                            initialText = arguments?.getString(ARG_CODE),
                            state = screen.toPromoState(error),
                            snackbarHostState = snackbarHostState,
                            messages = messages,
                            onClick = ::onCodeAction,
                        )
                    }
                    // Reads heldPromotions, so a finished load recomposes only this list's inputs.
                    HeldPromotions(held)
                }
            },
        )

    /**
     * viewLifecycleOwner exists only once the view is created, so the launches below and in
     * loadPromotions must not run earlier.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadPromotions()
        // Each list from getEmptyState opens a payment method picker. A pick binds that method to
        // this fragment, and cancel does nothing.
        observe(viewModel.getEmptyState()) { methods ->
            @Suppress("UNCHECKED_CAST")
            showSelectionDialog(
                title = ErrorMessage.fromResource(StringResources.CREDITS_SELECT_PAYMENT_METHOD_TITLE),
                items = methods as List<PaymentMethodItem>,
                itemText = { it.label },
                onItemClicked = { viewModel.bindToFragment(it.paymentMethod, this) },
                onCancelClicked = {},
            )
        }
        // Each value from getErrorState is cast to PaymentInput and navigated to.
        observe(viewModel.getErrorState()) { getNavigator().navigate(it as PaymentInput) }
    }

    /** A tap on a discount selects it and asks to buy it. */
    private fun DiscountScreenState.toPromoState(codeError: ErrorMessage?) = PersonalDiscountsState(
        codeError = codeError,
        buttonText = ErrorMessage.fromResource(R.string.promo_code_redeem),
        discounts = when (this) {
            // While loading, no offers are listed.
            DiscountScreenState.Loading -> emptyList()
            is DiscountScreenState.Ready -> personalDiscounts.map { item ->
                val selected = item == selectedItem
                // Only the selected offer shows the state's buttonText. For example, with offers A
                // and B and B selected, A shows its costText and B shows buttonText.
                DiscountOffer(item, selected, if (selected) buttonText else item.costText) {
                    // handleEvent receives the item before retry runs.
                    viewModel.handleEvent(item)
                    viewModel.retry()
                }
            }
        },
    )

    /**
     * Redemption runs in the view's lifecycle scope, so destroying the view cancels it before any
     * result is applied.
     */
    private fun onCodeAction(action: CreditCardAction) {
        when (action) {
            CreditCardAction.DeclineRequest -> codeError.value = null
            is CreditCardAction.ResultRequest -> viewLifecycleOwner.lifecycleScope.launch {
                // On failure, the error's message goes to the code field and stays there until a
                // DeclineRequest.
                when (val result = redeemer.redeemPromoCode(action.code)) {
                    is Result.Success -> {
                        // emit suspends until every current collector of the merged messages has
                        // taken the pair.
                        codeMessages.emit(ErrorMessage.fromResource(R.string.promo_code_redeemed) to true)
                        // Reloads so that the redeemed code's discount appears in the held list.
                        loadPromotions()
                    }
                    is Result.Failure -> codeError.value = result.error.message
                }
            }
        }
    }

    /** The promotions the user holds (the redeemed codes' discounts); a failed load keeps the last ones. */
    private fun loadPromotions() {
        // Any result other than Success is ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            (promotions.loadPersonalDiscounts() as? Result.Success)?.let { heldPromotions.value = it.value }
        }
    }

    companion object {
        /**
         * The bundle key under which newInstance stores the code, which may be null.
         */
        private const val ARG_CODE = "code"

        /** [code] fills the promo code field. */
        fun newInstance(code: String?) = PersonalDiscountsFragment().apply { arguments = bundleOf(ARG_CODE to code) }
    }
}
