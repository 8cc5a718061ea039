/*
 * Turns a feature's state and one-shot actions into observable UI streams for a list of SEPA debit
 * methods. The feature is created with a callback that pushes each action it emits into
 * actionRelay, and each output stream filters either that relay or feature.state by type. Each
 * method becomes a row built from an optional contact row and a remove row. With two rows, a tap
 * offers both for selection; with one, the tap runs it directly. Removal is confirmed through
 * sepaItemState, whose item dispatches DeclineAction back to the feature.
 */
package app.sepa2

import io.reactivex.rxjava3.core.Observable
import app.bootstrap.GetAddPaymentMethodScreenAction
import app.log.LogLevel
import app.log.Logger
import binding.bindTo
import com.dormeria.lib.payment.models.PaymentMethod
import text.TextRef
import com.jakewharton.rxrelay3.PublishRelay
import events.RideItem
import icons.IconRes
import payment.PaymentInput
import resources.StringResources
import texts.SepaStrings
import ui.dialog.CallableTextIconItem
import ui.dialog.CallableTextItem
import ui.dialog.ErrorState
import Cf.e

internal class SepaViewModel(
    actions: LogoutListener,
    getAddPaymentMethodScreenAction: GetAddPaymentMethodScreenAction,
) : ElreVoItemFormatter() {

    /**
     * Carries one-shot actions from the feature and from the row callbacks. Being a PublishRelay,
     * it replays nothing, so subscribers only see actions emitted after they subscribe.
     */
    private val actionRelay: PublishRelay<SepaAction> = PublishRelay.create()

    private val feature = SepaListFeature.create(
        actionListener = actions,
        screenProvider = getAddPaymentMethodScreenAction,
    ) {
        actionRelay.accept(it)
    }

    init {
        // Runs after feature is assigned, because property initializers and init blocks execute in
        // declaration order.
        bindTo(lifecycle, feature)
    }

    /**
     * Merges two error sources. A DismissErrorAction shows its text as dismissible, and each
     * Failed state shows a retryable loading error whose retry event, PaymentMethodState, onEvent
     * turns into RetryAction.
     */
    override val headerFooterState: Observable<ErrorState>
    = Observable.merge(
        actionRelay
            .ofType(SepaAction.DismissErrorAction::class.java)
            .map { ErrorState.Dismissible(it.text) },
        feature.state
            .ofType(SepaState.Failed::class.java)
            .map {
                ErrorState.Retryable(
                    text = TextRef.fromRes(SepaStrings.loadingFailed),
                    onRetryEvent = PaymentMethodState,
                )
            },
    )

    /**
     * This stream and emailDataState, supportText and actionState each just unwrap the payload of
     * one action type from the relay.
     */
    override val listState: Observable<List<CallableTextIconItem>> =
        actionRelay.ofType(SepaAction.SelectSepaAction::class.java)
            .map { it.items }

    override val emailDataState: Observable<EmailData> =
        actionRelay.ofType(SepaAction.SendEmailAction::class.java)
            .map { it.data }

    override val supportText: Observable<String> =
        actionRelay.ofType(SepaAction.OpenSupportAction::class.java)
            .map { it.email }

    /**
     * Each RemoveSepaAction becomes one item labelled with the formatted method. DeclineAction for
     * that method is dispatched only when the item's callback runs.
     */
    override val sepaItemState: Observable<CallableTextItem>
    = actionRelay.ofType(SepaAction.RemoveSepaAction::class.java)
        .map {
            val sepa = it.method
            CallableTextItem(
                text = actions.formatPaymentMethod(sepa),
                callback = {
                    feature.dispatcher.accept(CreditCardChange.DeclineAction(sepa))
                },
            )
        }

    override val actionState: Observable<PaymentInput>
    = actionRelay.ofType(SepaAction.ActionStateChanged::class.java)
        .map { it.input }

    /**
     * Ready maps each method to a row through createSepaItem, while Loading and Failed clear the
     * list. distinctUntilChanged skips a list equal to the last one emitted.
     */
    override val itemList: Observable<List<LoginListener>>
    = feature.state
        .map { state ->
            when (state) {
                is SepaState.Ready -> {
                    state.sepas
                        .map {
                            createSepaItem(
                                sepa = it,
                                userId = state.userId,
                                userSupportEmail = state.supportEmail,
                                label = actions::formatPaymentMethod,
                            )
                        }
                }
                SepaState.Loading, SepaState.Failed -> emptyList()
            }
        }
        .distinctUntilChanged()

    /**
     * True while Loading, and also while Ready has an operation that is not LoadedState. For
     * example, Ready with LoadingState gives true, and Ready with LoadedState gives false.
     */
    override val loadingVisibility: Observable<Boolean>
    = feature.state
        .map {
            it is SepaState.Loading
                || (
                    it is SepaState.Ready
                        && it.operation !is PersonalDiscountsState.LoadedState
                    )
        }
        .distinctUntilChanged()

    /**
     * Ready with LoadedState gives true, and Ready with LoadingState gives false. If the operation
     * is neither of those, this flag and loadingVisibility are both true.
     */
    override val sepaVisibility: Observable<Boolean>
    = feature.state
        .map { it is SepaState.Ready && it.operation !is PersonalDiscountsState.LoadingState }
        .distinctUntilChanged()

    /**
     * Dispatches ResultAction, whereas the retry event from the error state reaches onEvent and
     * dispatches RetryAction.
     */
    override fun onRetry() {
        feature.dispatcher.accept(CreditCardChange.ResultAction)
    }

    /**
     * Only PaymentMethodState is handled; any other click event is ignored.
     */
    override fun onEvent(clickEvent: RideItem) {
        when (clickEvent) {
            is PaymentMethodState -> feature.dispatcher.accept(CreditCardChange.RetryAction)
        }
    }

    /**
     * The remove row does not remove anything itself; it emits RemoveSepaAction, which
     * sepaItemState turns into a confirming item.
     */
    private fun createSepaRow(sepa: PaymentMethod.SepaDebit)
    = CallableTextIconItem(
        iconId = IconRes.delete,
        label = TextRef.fromRes(StringResources.removeSepa),
        callback = {
            actionRelay.accept(SepaAction.RemoveSepaAction(sepa))
        }
    )

    // Prefers the mandate url; falls back to an e-mail to the support address.
    private fun createContactUsRow(
        mandateUrl: String?,
        userSupportEmail: String?,
        userId: String,
        sepaId: String,
    ): CallableTextIconItem?
    = when {
        mandateUrl != null -> {
            createContactUsRow(mandateUrl)
        }
        userSupportEmail != null -> {
            createContactUsRow(
                supportEmail = userSupportEmail,
                userId = userId,
                sepaId = sepaId,
            )
        }
        else -> {
            // With neither a url nor an e-mail, no contact row is built, and the warning is only
            // written when WARN logging is enabled.
            if (Logger.isLoggable(LogLevel.WARN)) {
                Logger.warn(
                    tag = this,
                    message = "Sepa stripe payment method doesn't have support email and mandate url.",
                    throwable = null,
                )
            }
            // listOfNotNull in createSepaItem drops this null, leaving only the remove row.
            null
        }
    }

    /**
     * The url reaches subscribers of supportText through the action's email field.
     */
    private fun createContactUsRow(mandateUrl: String)
    = CallableTextIconItem(
        iconId = IconRes.contact,
        label = TextRef.fromRes(SepaStrings.contactUs),
        callback = {
            actionRelay.accept(SepaAction.OpenSupportAction(mandateUrl))
        },
    )

    /**
     * The e-mail data is built only on tap. The address is the support e-mail as plain text, and
     * the body is a string resource formatted with userId and sepaId.
     */
    private fun createContactUsRow(supportEmail: String, userId: String, sepaId: String)
    = CallableTextIconItem(
        iconId = IconRes.contact,
        label = TextRef.fromRes(SepaStrings.contactUs),
        callback = {
            actionRelay.accept(
                SepaAction.SendEmailAction(
                    data = EmailData(
                        address = TextRef.fromText(supportEmail),
                        body = TextRef.fromRes(SepaStrings.emailBody, userId, sepaId),
                    ),
                )
            )
        },
    )

    private fun createSepaItem(
        sepa: PaymentMethod.SepaDebit,
        userId: String,
        userSupportEmail: String?,
        label: (PaymentMethod.SepaDebit) -> TextRef,
    ): LoginListener {
        val text = label(sepa)
        // The contact row comes first and the remove row last, so rowItems.last() is always the
        // remove row. An inactive mandate yields no contact row.
        val rowItems = listOfNotNull(
            when {
                sepa.mandate.active -> createContactUsRow(
                    mandateUrl = sepa.mandateUrl,
                    userSupportEmail = userSupportEmail,
                    userId = userId,
                    sepaId = sepa.id,
                )
                else -> null
            },
            createSepaRow(sepa),
        )
        // Example: an active mandate with a url gives 2 rows, so the icon is the "more" icon and a
        // tap opens the selection. An inactive mandate gives 1 row, so the row uses the delete
        // icon and the delete callback.
        val hasMultipleItems = rowItems.size > 1
        return LoginListener(
            label = sepa.id,
            text = text,
            imageId = if (hasMultipleItems) IconRes.more
            else rowItems.last().iconId,
            callback = if (hasMultipleItems) {
                // several rows: hand them over so one can be chosen
                {
                    actionRelay.accept(SepaAction.SelectSepaAction(rowItems))
                }
            } else {
                // With a single row, a tap emits RemoveSepaAction directly.
                rowItems.last().callback
            }
        )
    }
}
