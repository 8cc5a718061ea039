/*
 * Loads the available personal discount types and the payment methods as soon as the view model is
 * created, and keeps the screen in a single state flow that is either Loading or Ready. A
 * UI-mapped copy of that state, a stream of one-shot messages and three shared-flow event streams
 * are exposed through the StateViewModel overrides. Selection (handleEvent), offering or adding
 * payment methods (retry) and purchasing (bindToFragment) all read the Ready state. Each of them
 * throws if it is called while the state is still Loading.
 */
package app.di

import app.bootstrap.FetchResult
import app.bootstrap.FormatMoneyAction
import app.bootstrap.FormatPaymentMethodAction
import app.bootstrap.GetAddPaymentMethodScreenAction
import app.bootstrap.PurchasePersonalDiscountAction
import app.delay.createStateHolder
import app.flow.util.DateFormatFactory
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.dormeria.lib.api.models.ApiPersonalDiscountTypeResponse
import feature.discount.GetAvailablePersonalDiscountsAction
import feature.discount.GetAvailablePersonalDiscountsAction.PersonalDiscountsResult
import feature.discount.GetPersonalDiscountPaymentMethodsAction
import text.ErrorMessage
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import result.Result
import time.display.TimeFormatter
import time.display.TimeProvider
import payment.Money
import payment.PaymentMethod
import util.combine
import core.R as StringsR

internal class PersonalDiscountsViewModel(
    private val getAvailablePersonalDiscountsAction: GetAvailablePersonalDiscountsAction,
    private val formatMoneyAction: FormatMoneyAction,
    private val getPersonalDiscountPaymentMethodsAction: GetPersonalDiscountPaymentMethodsAction,
    private val formatPaymentMethodAction: FormatPaymentMethodAction,
    private val getAddPaymentMethodScreenAction: GetAddPaymentMethodScreenAction,
    private val purchasePersonalDiscountAction: PurchasePersonalDiscountAction,
    private val timeFormatter: TimeFormatter,
    private val timeProvider: TimeProvider,
) : StateViewModel() {

    /**
     * Single source of truth for the screen. It starts as Loading, and only loadPaymentMethods can
     * replace it with Ready.
     */
    private val stateHolder: MutableStateFlow<PersonalDiscountsState> =
        createStateHolder(PersonalDiscountsState.Loading, viewModelScope, name = MODEL_NAME)
    /**
     * SharingStarted.Eagerly keeps this mapping running from creation. The initialValue is
     * computed from the Loading state, so collectors of getNavigator get a value before the first
     * emission.
     */
    private val contentState = stateHolder.map { it.toUiState() }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = stateHolder.value.toUiState(),
        )

    /**
     * One-shot messages are pushed with emit and read back through events. getContentState exposes
     * them.
     */
    private val messageHolder = DateFormatFactory.create()
    private val messages = messageHolder.events
    /**
     * These MutableSharedFlow instances are created without replay or buffer. A value emitted
     * while nothing is collecting is dropped rather than delivered later.
     */
    private val emptyState = MutableSharedFlow<Unit>()
    private val _emptyState: Flow<Unit> = emptyState
    private val loadingState = MutableSharedFlow<Any>()
    private val _loadingState: Flow<Any> = loadingState
    private val errorState = MutableSharedFlow<List<PaymentMethodItem>>()
    private val _errorState: Flow<List<PaymentMethodItem>> = errorState

    /**
     * Starts the single initial load. Nothing in this class triggers loadPaymentMethods again.
     */
    init {
        loadPaymentMethods()
    }

    /**
     * Fetches the payment methods and then the discounts, one after the other, inside the
     * coroutine. A first success builds Ready with the first discount selected. If the state is
     * already Ready, it keeps the current discounts and selection and refreshes only the methods
     * and the button text.
     */
    private fun loadPaymentMethods(): Job = viewModelScope.launch {
        val methods = getPersonalDiscountPaymentMethodsAction.execute()
        val discountsResults = getAvailablePersonalDiscountsAction.execute()

        when (discountsResults) {
            is Result.Success -> when (val state = stateHolder.value) {
                PersonalDiscountsState.Loading -> {
                    val items = discountsResults.value.toPersonalDiscountItems()
                    // An empty discount list leaves the selection null. summarize then falls back
                    // to the create-payment-method text.
                    val selectedItem = items.firstOrNull()
                    stateHolder.value = PersonalDiscountsState.Ready(
                        personalDiscounts = items,
                        paymentMethods = methods,
                        selectedItem = selectedItem,
                        buttonText = methods.summarize(selectedItem),
                        isPurchasingPersonalDiscount = false
                    )
                }
                is PersonalDiscountsState.Ready -> stateHolder.value = state.copy(
                    paymentMethods = methods,
                    buttonText = methods.summarize(state.selectedItem)
                )
            }

            is Result.Failure -> when (discountsResults.error) {
                // On either error the state is left unchanged, so a screen still Loading stays
                // Loading while the message is shown.
                PersonalDiscountsResult.ConnectivityError -> messageHolder.emit(
                    ErrorMessage.fromResource(StringsR.string.connectivity_error)
                )
                PersonalDiscountsResult.UnknownError -> messageHolder.emit(
                    ErrorMessage.fromResource(StringsR.string.generic_error)
                )
                // Idle clears the purchasing flag when the state is Ready and does nothing while
                // Loading.
                PersonalDiscountsResult.Idle -> when (val state = stateHolder.value) {
                    PersonalDiscountsState.Loading -> Unit
                    is PersonalDiscountsState.Ready -> stateHolder.value = state.copy(
                        isPurchasingPersonalDiscount = false
                    )
                }
            }
        }
    }

    /**
     * The price of each discount type is formatted as Money and wrapped in the fixed-price string
     * resource to build costText.
     */
    private fun List<ApiPersonalDiscountTypeResponse>.toPersonalDiscountItems(): List<PersonalDiscountItem> {
        return map {
            PersonalDiscountItem(
                id = it.id,
                name = it.title,
                description = it.getDiscountTypeDescription(),
                costText = ErrorMessage.fromResource(
                    StringsR.string.discount_fix_price,
                    formatMoneyAction.execute(Money(it.price.amount, it.price.currency))
                )
            )
        }
    }

    /**
     * Works out an optional validity period from validityType. When no period results, the
     * description is used on its own.
     */
    private fun ApiPersonalDiscountTypeResponse.getDiscountTypeDescription(): ErrorMessage {
        val discountPeriodString = when (validityType) {
            ApiPersonalDiscountTypeResponse.ValidityType.FIXED_START_AND_END ->
                combine(validFrom, validTo) { from, to ->
                    formatDiscountPeriod(from, to)
                }
            ApiPersonalDiscountTypeResponse.ValidityType.RELATIVE_TO_CREATION ->
                validitySeconds?.formatDiscountRemainingTime()
            ApiPersonalDiscountTypeResponse.ValidityType.UNSUPPORTED -> null
            null -> null
        }

        return if (discountPeriodString != null) {
            // With a period, the text reads as the description followed by a line break and then
            // the period.
            ErrorMessage.format("%s\n%s", description, discountPeriodString)
        } else {
            ErrorMessage.format(description)
        }
    }

    /**
     * Picks the largest whole unit under its limit. ChronoUnit.until truncates, so 5400 seconds
     * gives 90 minutes and 1 hour, which takes the hour branch with 1. 30 seconds gives 0 minutes.
     * 200000 seconds gives 55 hours, so the day branch is used with 2.
     */
    private fun Int.formatDiscountRemainingTime(): ErrorMessage {
        val now = timeProvider.now()
        val until = now.plusSeconds(toLong())
        val minutesRemaining = now.until(until, ChronoUnit.MINUTES)
        val hoursRemaining = now.until(until, ChronoUnit.HOURS)
        val daysRemaining = now.until(until, ChronoUnit.DAYS)

        val timeRemaining = when {
            minutesRemaining < 60L ->
                ErrorMessage.fromResource(R.string.discount_expire_at_minute, minutesRemaining)
            hoursRemaining < 24L ->
                ErrorMessage.fromResource(R.string.discount_expire_at_hour, hoursRemaining)
            else ->
                ErrorMessage.fromResource(R.string.discount_expire_at_day, daysRemaining)
        }

        // The chosen unit text is nested inside the discount_expire_in resource.
        return ErrorMessage.fromResource(R.string.discount_expire_in, timeRemaining)
    }

    /**
     * Both dates use the medium date style in the provider's zone and are joined as "start - end"
     * through DELIMITER.
     */
    private fun formatDiscountPeriod(from: LocalDate, to: LocalDate): ErrorMessage {
        val start = timeFormatter.formatDate(
            from,
            timeProvider.zone(),
            TimeFormatter.DateStyle.DATE_MEDIUM
        )
        val end = timeFormatter.formatDate(
            to,
            timeProvider.zone(),
            TimeFormatter.DateStyle.DATE_MEDIUM
        )

        return ErrorMessage.fromResource(R.string.discount_expire_in, "${start}${DELIMITER}$end")
    }

    /**
     * The button shows the selected discount's cost only when at least one payment method exists
     * and a discount is selected. Otherwise it shows the create-payment-method text.
     */
    private fun List<PaymentMethod>.summarize(selectedItem: PersonalDiscountItem?): ErrorMessage {
        val summary = if (isNotEmpty() && selectedItem != null) {
            selectedItem.costText
        } else {
            ErrorMessage.fromResource(StringsR.string.payment_method_create)
        }

        return summary
    }

    /**
     * Streams the Unit that bindToFragment emits after a successful purchase.
     */
    override fun getLoadingState(): Flow<Unit> = _emptyState

    /**
     * Streams the add-payment-method screen value that retry obtains.
     */
    override fun getErrorState(): Flow<Any> = _loadingState

    /**
     * Streams the payment method items that retry offers for selection.
     */
    override fun getEmptyState(): Flow<List<PaymentMethodItem>> = _errorState

    /**
     * Requires the Ready state; otherwise it throws inside the launched coroutine. It offers the
     * known methods only when a discount is selected, the discount list is not empty and at least
     * one method exists. These are the same cases in which summarize shows the cost.
     */
    override fun retry() {
        viewModelScope.launch {
            val state = stateHolder.value as? PersonalDiscountsState.Ready
                ?: throw IllegalStateException("Unexpected state $stateHolder}")
            // Offer the known payment methods, otherwise open the screen for adding a credit card
            if (state.selectedItem != null &&
                state.personalDiscounts.isNotEmpty() &&
                state.paymentMethods.isNotEmpty()
            ) {
                errorState.emit(
                    state.paymentMethods.map {
                        PaymentMethodItem(
                            formatPaymentMethodAction.format(it),
                            it
                        )
                    }
                )
            } else {
                // A failure is turned into a message. A success hands the screen value to
                // collectors of getErrorState.
                when (val result = getAddPaymentMethodScreenAction.execute(
                    GetAddPaymentMethodScreenAction.AddPaymentMethodScreenType.CreditCard
                )) {
                    is Result.Failure -> messageHolder.emit(result.error.toErrorMessage())
                    is Result.Success -> loadingState.emit(result.value)
                }
            }
        }
    }

    /**
     * Purchases the selected discount with the given payment method. Without a selection it emits
     * the generic error and returns before touching the state. Otherwise it marks the purchase as
     * in progress before suspending on the Rx result with await.
     */
    override fun bindToFragment(paymentMethod: PaymentMethod, fragment: Fragment) {
        viewModelScope.launch {
            val state = stateHolder.value as? PersonalDiscountsState.Ready
                ?: throw IllegalStateException("Unexpected state $stateHolder}")
            val personalDiscountTypeId = state.selectedItem?.id
            stateHolder.value = if (personalDiscountTypeId != null) {
                state.copy(isPurchasingPersonalDiscount = true)
            } else {
                messageHolder.emit(ErrorMessage.fromResource(StringsR.string.generic_error))
                return@launch
            }
            val result = purchasePersonalDiscountAction.execute(
                fragment = fragment,
                personalDiscountTypeId = personalDiscountTypeId,
                paymentMethod = paymentMethod
            ).await()
            // Writes back a copy of the snapshot taken before the purchase. Any selection or
            // payment-method refresh made while awaiting is replaced by the earlier values.
            stateHolder.value = state.copy(isPurchasingPersonalDiscount = false)
            when (result) {
                is FetchResult.Success -> {
                    emptyState.emit(Unit)
                }
                is FetchResult.UnknownError -> {
                    messageHolder.emit(
                        when (val message = result.error) {
                            // An UnknownError without its own message falls back to the generic
                            // error text.
                            null -> ErrorMessage.fromResource(StringsR.string.generic_error)
                            else -> message
                        }
                    )
                }
                FetchResult.ConnectivityError -> {
                    messageHolder.emit(ErrorMessage.fromResource(StringsR.string.connectivity_error))
                }
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread. A null event clears the selection, and the button
     * text then falls back to the create-payment-method text.
     */
    override fun handleEvent(event: PersonalDiscountItem?) {
        val state = stateHolder.value as? PersonalDiscountsState.Ready
            ?: throw IllegalStateException("Unexpected state $stateHolder}")
        stateHolder.value = state.copy(
            selectedItem = event,
            buttonText = state.paymentMethods.summarize(event)
        )
    }

    override fun getContentState(): Flow<ErrorMessage> = messages

    override fun getNavigator(): StateFlow<DiscountScreenState> = contentState

    private companion object {
        /**
         * Separates the start and end dates in formatDiscountPeriod.
         */
        const val DELIMITER = " - "
        const val MODEL_NAME = "PersonalDiscounts"
    }
}
