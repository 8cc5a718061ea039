/*
 * Drives a ticket checkout screen: it loads tickets and payment methods, keeps one CheckoutState
 * in uiState, and lets the screen pick a product and payment method, change ticket options and
 * buy. Each mutator reads uiState.value, builds a changed copy and writes it back, and most of
 * them throw unless the state is Ready. The init coroutine moves Init to Ready, then follows the
 * payment-method stream for as long as it runs. User-facing messages go out through messageHolder.
 * Refresh requests, carrying null or a purchased voucher id, go out through refreshChannel to
 * observers of observeRefresh().
 */
package calrivik

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.bootstrap.FormatMoneyAction
import app.bootstrap.FormatPaymentMethodAction
import app.bootstrap.RideSnapshot
import app.delay.StateHolderFactory
import app.flow.util.DateFormatFactory
import app.payment.PaymentMethod
import app.paymentmethods.PaymentMethodsProvider
import result.Result
import text.TextResource
import app.textitem.CallableTextItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import calrivik.data.InitialDataAction
import time.display.TimeFormatter
import time.display.TimeFormatter.DateStyle
import java.time.Instant

/**
 * Implements the MarketingService callbacks on top of the injected actions. productSlug may be
 * null and is passed unchanged both to the initial load and to every purchase.
 */
internal class CalriVikViewModel(
    private val productSlug: String?,
    private val getInitialDataAction: InitialDataAction,
    private val timeFormatter: TimeFormatter,
    private val formatPaymentMethodAction: FormatPaymentMethodAction,
    private val formatMoneyAction: FormatMoneyAction,
    private val purchaseTicketingProductsAction: RideSnapshot,
    private val streamPaymentMethodsAndPreferredMethodAction: PaymentMethodsProvider,
) : MarketingService() {

    /**
     * Starts in Init and is scoped to viewModelScope; every later transition is an assignment to
     * uiState.value.
     */
    private val uiState = StateHolderFactory.create<CheckoutState>(
        CheckoutState.Init,
        viewModelScope,
        "PublicTransportCalriVik"
    )
    /**
     * Read-only StateFlow view of uiState handed out by stateFlow(), so callers can observe the
     * state but not assign it.
     */
    private val state: StateFlow<CheckoutState> = uiState
    /**
     * A MutableSharedFlow built with no arguments has no replay and no buffer. emit therefore
     * suspends until every current subscriber takes the value, and the value is dropped when there
     * is none. This is why each emit below runs inside a launched coroutine.
     */
    private val refreshChannel = MutableSharedFlow<String?>()
    private val refreshFlow: Flow<String?> = refreshChannel
    /**
     * Carries TextResource messages out through messages(). Values are emitted for a failed
     * initial load, a missing payment method and a failed purchase.
     */
    private val messageHolder = DateFormatFactory.create<TextResource>()

    override fun observeRefresh(): Flow<String?> = refreshFlow
    private val messageFlow = messageHolder.messages()

    init {
        viewModelScope.launch {
            // Runs once per instance. A result that is neither Success nor Failure leaves the
            // state as it is and goes straight to the payment-method stream.
            val result = getInitialDataAction.load(productSlug)
            if (result is Result.Success) {
                val calriVikViewState = uiState.value
                when (calriVikViewState) {
                    CheckoutState.Init -> {
                        // From Init this builds Ready with loading off and no product selected.
                        // Each payment method becomes a text item whose callback selects it, and
                        // the preferred method, if any, becomes the initial selection.
                        CheckoutState.Ready(
                            isLoading = false,
                            tickets = result.value.tickets.map(::toTicket),
                            paymentMethods = result.value.paymentMethods
                                .map { paymentMethod ->
                                    CallableTextItem(
                                        text = formatPaymentMethodAction.format(paymentMethod),
                                        callback = { selectPaymentMethod(paymentMethod) }
                                    )
                                },
                            selectedPaymentMethod = result.value.preferredPaymentMethod
                                ?.let { paymentMethod ->
                                    SelectedPaymentMethod(
                                        paymentMethod,
                                        formatPaymentMethodAction.format(paymentMethod)
                                    )
                                },
                            selectedTicketingProductSlug = null
                        ).run(uiState::value::set)
                    }
                    is CheckoutState.Ready -> error("Unexpected state $calriVikViewState")
                }
            } else if (result is Result.Failure) {
                // On failure the state stays Init, so the screen shows only the emitted message,
                // and onResume keeps emitting null refreshes.
                val calriVikViewState = uiState.value
                when (calriVikViewState) {
                    CheckoutState.Init -> messageHolder.emit(result.error)
                    is CheckoutState.Ready -> error("Unexpected state $calriVikViewState")
                }
            }

            // Reached after either load outcome. collect suspends here until the stream completes
            // or viewModelScope is cancelled, and updates arriving while the state is still Init
            // are ignored by updatePaymentMethods.
            streamPaymentMethodsAndPreferredMethodAction.paymentMethodsFlow().collect {
                updatePaymentMethods(it.paymentMethods, it.preferredPaymentMethod)
            }
        }
    }

    /**
     * In Ready with a product selected, only the selection is cleared and no refresh is sent. In
     * Ready without a selection, or in Init, a null refresh is emitted instead.
     */
    override fun onResume() {
        uiState.value
            .also { calriVikViewState ->
                when (calriVikViewState) {
                    is CheckoutState.Ready -> {
                        if (calriVikViewState.selectedTicketingProductSlug == null) {
                            viewModelScope.launch {
                                refreshChannel.emit(null)
                            }
                        } else {
                            calriVikViewState.copy(
                                selectedTicketingProductSlug = null
                            ).run(uiState::value::set)
                        }
                    }
                    CheckoutState.Init -> viewModelScope.launch {
                        refreshChannel.emit(null)
                    }
                }
            }
    }

    /**
     * The state is read once here, and the launched coroutine works on that Ready snapshot, not on
     * later uiState values.
     */
    override fun purchaseTickets(ticketingProductSlug: String, hostFragment: Fragment) {
        uiState.value.also { viewState ->
            when (viewState) {
                is CheckoutState.Ready -> {
                    viewModelScope.launch {
                        // Without a payment method the flow stops after the message, and isLoading
                        // is never set.
                        if (viewState.selectedPaymentMethod == null) {
                            messageHolder.emit(
                                TextResource.fromResource(R.string.missing_payment_method)
                            )
                            return@launch
                        }

                        // Finds the ticket by slug. An unknown slug, or a ticket without a
                        // productId, ends in error(...), which throws inside the coroutine after
                        // no loading change has been made.
                        val ticket = viewState.tickets.firstOrNull { ticket ->
                            ticket.slug == ticketingProductSlug
                        }
                        val productId = ticket?.productId
                            ?: error("Ticketing product with slug $ticketingProductSlug must not be null")

                        // Both loading writes copy the captured snapshot. After the purchase, the
                        // state is therefore that snapshot with isLoading false.
                        viewState.copy(isLoading = true).run(uiState::value::set)

                        // associate keeps the last value for a repeated slug. For example, options
                        // a=1 then a=2 give the map {a=2}.
                        val purchaseOptions = ticket.purchaseOptions
                            .associate {
                                it.slug to it.optionValue
                            }

                        val redemptionOptions = ticket.redemptionOptions
                            .associate {
                                it.slug to it.optionValue
                            }

                        // The selected method is non-null here because of the early return above.
                        // The Failure branch emits its error as a message, and the Success branch
                        // passes voucherId on as a refresh.
                        purchaseTicketingProductsAction.purchase(
                            productId,
                            productSlug,
                            hostFragment,
                            purchaseOptions.unmodifiable(),
                            redemptionOptions.unmodifiable(),
                            viewState.selectedPaymentMethod.paymentMethod
                        )
                            .also { result ->
                                when (result) {
                                    is RideSnapshot.PurchaseResult.Failure -> messageHolder.emit(result.error)
                                    is RideSnapshot.PurchaseResult.Success -> {
                                        // Emitting in its own coroutine keeps the isLoading reset
                                        // below from waiting on refresh subscribers.
                                        viewModelScope.launch {
                                            refreshChannel.emit(result.voucherId)
                                        }
                                    }
                                }
                            }

                        viewState.copy(isLoading = false).run(uiState::value::set)
                    }
                }
                else -> error("Unexpected state $uiState}")
            }
        }
    }

    /**
     * zonedEpochTime is read as epoch milliseconds by applyDateForOption. Outside Ready this
     * throws before anything is written, and only the selected product's ticket can change.
     */
    override fun applyOptionDate(
        slug: String,
        zonedEpochTime: Long,
        type: TicketingOption.OptionType
    ) {
        val state = uiState.value
        when (state) {
            is CheckoutState.Ready -> {
                state.copy(
                    tickets = state.tickets
                        .map { ticket ->
                            applyOptionDateToTicket(state, type, slug, zonedEpochTime, ticket)
                        }
                )
             }
            else -> error("Unexpected state $uiState}")
        }.run(uiState::value::set)
    }

    /**
     * value stays untyped all the way down and reaches TicketingOption.applyValue as is, on the
     * option whose slug matches.
     */
    override fun applyOptionValue(
        slug: String,
        value: Any,
        type: TicketingOption.OptionType
    ) {
        val state = uiState.value
        when (state) {
            is CheckoutState.Ready -> {
                state.copy(
                    tickets = state.tickets
                        .map { ticket ->
                            applyOptionValueToTicket(state, type, slug, value, ticket)
                        }
                )
            }
            else -> error("Unexpected state $uiState}")
        }.run(uiState::value::set)
    }

    /**
     * Stores the slug without checking that any ticket has it. The apply* methods alter only the
     * ticket with this slug, and onResume clears it again.
     */
    override fun selectTicketingProduct(ticketingProductSlug: String) {
        uiState.value
            .let { state ->
                when (state) {
                    is CheckoutState.Ready -> {
                        state.copy(
                            selectedTicketingProductSlug = ticketingProductSlug
                        )
                    }
                    else -> error("Unexpected state $uiState}")
                }
            }
            .run(uiState::value::set)
    }

    /**
     * hour and minute are handed to applyTimeForOption, which changes only DateTimeOption entries
     * of the selected ticket.
     */
    override fun applyOptionTime(
        slug: String,
        hour: Int,
        minute: Int,
        type: TicketingOption.OptionType
    ) {
        uiState.value
            .let { state ->
                when (state) {
                    is CheckoutState.Ready -> {
                        state.copy(
                            tickets = state
                                .tickets
                                .map { ticket ->
                                    applyOptionTimeToTicket(
                                        state,
                                        type,
                                        slug,
                                        hour,
                                        minute,
                                        ticket
                                    )
                                })
                    }
                    else -> error("Unexpected state $uiState}")
                }
            }.run(uiState::value::set)
    }

    override fun stateFlow(): StateFlow<CheckoutState> = state

    override fun messages(): Flow<TextResource> = messageFlow

    /**
     * Returns the ticket unchanged unless its slug equals the selected product slug. Within that
     * ticket, only the list for optionType is mapped, and only options whose slug equals slug are
     * changed.
     */
    private fun applyOptionDateToTicket(
        state: CheckoutState.Ready,
        optionType: TicketingOption.OptionType,
        slug: String,
        zonedEpochTime: Long,
        ticket: RatingCriteria,
    ): RatingCriteria {
        return ticket.takeIf {
            it.slug == state.selectedTicketingProductSlug
        }?.run {
            when (optionType) {
                TicketingOption.OptionType.PURCHASE -> {
                    copy(
                        purchaseOptions = purchaseOptions.map { option ->
                            applyDateForOption(option.slug, slug, zonedEpochTime, option)
                        }
                    )
                }
                TicketingOption.OptionType.REDEMPTION -> {
                    copy(
                        redemptionOptions = redemptionOptions.map { option ->
                            applyDateForOption(option.slug, slug, zonedEpochTime, option)
                        }
                    )
                }
            }
        } ?: ticket
    }

    /**
     * epochTime is taken as milliseconds, so 86_400_000 means one day after the epoch. The label
     * is formatted in the option's own time zone with DATE_SHORT_OR_TODAY, and it goes to
     * updateDate together with the instant.
     */
    private fun applyDateForOption(
        optionSlug: String,
        slug: String,
        epochTime: Long,
        option: TicketingOption
    ): TicketingOption {
        return when {
            optionSlug == slug -> {
                val instant = Instant.ofEpochMilli(epochTime)
                option.updateDate(
                    instant,
                    timeFormatter.format(
                        instant,
                        option.timeZone(),
                        DateStyle.DATE_SHORT_OR_TODAY
                    )
                        .toString()
                )
            }
            else -> option
        }
    }

    /**
     * Uses the same selection rule as applyOptionDateToTicket. Purchase and redemption lists go
     * through separate helpers, and both helpers call applyValue on the matching option.
     */
    private fun applyOptionValueToTicket(
        state: CheckoutState.Ready,
        optionType: TicketingOption.OptionType,
        slug: String,
        value: Any,
        ticket: RatingCriteria,
    ): RatingCriteria {
        return ticket.takeIf {
            it.slug == state.selectedTicketingProductSlug
        }?.run {
            when (optionType) {
                TicketingOption.OptionType.PURCHASE -> {
                    copy(
                        purchaseOptions = purchaseOptions.map { option ->
                            applyPurchaseValueForOption(option.slug, slug, value, option)
                        }
                    )
                }
                TicketingOption.OptionType.REDEMPTION -> {
                    copy(
                        redemptionOptions = redemptionOptions.map { option ->
                            applyRedemptionValueForOption(option.slug, slug, value, option)
                        }
                    )
                }
            }
        } ?: ticket
    }

    private fun applyPurchaseValueForOption(
        optionSlug: String,
        slug: String,
        value: Any,
        option: TicketingOption
    ): TicketingOption {
        return when {
            optionSlug == slug -> option.applyValue(value)
            else -> option
        }
    }

    private fun applyRedemptionValueForOption(
        optionSlug: String,
        slug: String,
        value: Any,
        option: TicketingOption
    ): TicketingOption {
        return when {
            optionSlug == slug -> option.applyValue(value)
            else -> option
        }
    }

    /**
     * Called from the CallableTextItem callbacks and throws unless the state is Ready. It replaces
     * the selection with the chosen method and its freshly formatted text.
     */
    private fun selectPaymentMethod(paymentMethod: PaymentMethod) {
        uiState.value
            .run {
                this as? CheckoutState.Ready
                    ?: error("Unexpected state $uiState}")
            }
            .copy(
                selectedPaymentMethod = SelectedPaymentMethod(
                    paymentMethod,
                    formatPaymentMethodAction.format(paymentMethod)
                )
            )
            .run(uiState::value::set)
    }

    /**
     * Uses the same selection rule as the date and value variants. Both option lists go through
     * applyTimeForOption.
     */
    private fun applyOptionTimeToTicket(
        state: CheckoutState.Ready,
        optionType: TicketingOption.OptionType,
        slug: String,
        hour: Int,
        minute: Int,
        ticket: RatingCriteria,
    ): RatingCriteria {
        return ticket.takeIf {
            it.slug == state.selectedTicketingProductSlug
        }?.run {
            when (optionType) {
                TicketingOption.OptionType.PURCHASE -> {
                    copy(
                        purchaseOptions = purchaseOptions.map { option ->
                            applyTimeForOption(option.slug, slug, hour, minute, option)
                        }
                    )
                }
                TicketingOption.OptionType.REDEMPTION -> {
                    copy(
                        redemptionOptions = redemptionOptions.map { option ->
                            applyTimeForOption(option.slug, slug, hour, minute, option)
                        }
                    )
                }
            }
        } ?: ticket
    }

    /**
     * Only a DateTimeOption whose slug matches is changed; other option kinds ignore the time.
     */
    private fun applyTimeForOption(
        optionSlug: String,
        slug: String,
        hour: Int,
        minute: Int,
        option: TicketingOption
    ): TicketingOption {
        return when {
            optionSlug == slug && option is TicketingOption.DateTimeOption -> {
                // Only an option without an instant gets one built from today's date
                val instant = option.instant ?: run {
                    // withHour and withMinute keep the current seconds and nanoseconds. For
                    // example, a call at 09:12:45 with 14 and 30 gives 14:30:45 today in zoneId.
                    Instant.now().atZone(option.zoneId).run {
                        withHour(hour).withMinute(minute)
                    }.toInstant()
                }

                // formattedTime is derived from instant, so when an instant was already present it
                // shows that instant's time. hourAndMinute always takes the new values.
                option.copy(
                    instant = instant,
                    hourAndMinute = hour to minute,
                    formattedTime = timeFormatter.format(
                        instant,
                        option.zoneId,
                        DateStyle.TIME
                    ).toString()
                )
            }
            else -> option
        }
    }

    /**
     * Updates that arrive before Ready are ignored. Otherwise the clickable list is rebuilt and
     * the selection becomes preferredPaymentMethod, replacing any method picked earlier, or
     * clearing it when the preferred method is null.
     */
    private fun updatePaymentMethods(
        paymentMethods: List<PaymentMethod>,
        preferredPaymentMethod: PaymentMethod?
    ) {
        uiState.value
            .let { viewState ->
                when (viewState) {
                    is CheckoutState.Ready -> viewState.copy(
                        paymentMethods = paymentMethods
                            .map { paymentMethod ->
                                CallableTextItem(
                                    text = formatPaymentMethodAction.format(paymentMethod),
                                    callback = { selectPaymentMethod(paymentMethod) }
                                )
                            },
                        selectedPaymentMethod = preferredPaymentMethod?.let {
                            SelectedPaymentMethod(it, formatPaymentMethodAction.format(it))
                        }
                    )
                    else -> return
                }
            }
            .run(uiState::value::set)
    }

    /**
     * formattedPrice is null when value is null, and the second format argument is true only for
     * PriceStyle.MIN. The separate price field is carried into RatingCriteria unchanged.
     */
    private fun toTicket(
        ticketViewModel: FailedPaymentViewModel
    ): RatingCriteria {
        val formattedPrice = ticketViewModel.value?.let { money ->
            formatMoneyAction.format(
                money,
                ticketViewModel.priceStyle == FailedPaymentViewModel.PriceStyle.MIN
            )
        }

        return RatingCriteria(
            ticketViewModel.slug,
            ticketViewModel.title,
            ticketViewModel.description,
            ticketViewModel.price,
            formattedPrice,
            ticketViewModel.purchaseOptions,
            ticketViewModel.redemptionOptions
        )
    }
}
