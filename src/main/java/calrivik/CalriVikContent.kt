/*
 * Renders a ticket shop checkout screen from a CalriVikState and reports every user interaction to
 * one onClick callback as a CheckoutAction. While loading, only the background is drawn. When
 * ready, a lazy list shows the service offers; selecting one hides the others and reveals its
 * purchase options, redemption options, payment method and buy button. Errors arrive separately
 * through a Flow and are shown as indefinite snackbars. This code keeps no state of its own, so
 * the screen changes only when the caller supplies a new state in response to the actions.
 */
package calrivik

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.flow.Flow

import app.webview.RoundedFilledButton
import extensions.collectEach
import text.ErrorMessage
import offer.TicketOffer
import text.asString
import theme.appColors

import icons.R as IconResources
import strings.R as StringResources
import bg.a
import pg.a
import ug.a
import Cf.c
import Cf.e
import Cf.h

/**
 * Picks the content by state subtype and, separately, starts error collection. Only the
 * SnackbarHostState is passed in, so the snackbars appear only if the caller places a host that
 * uses it.
 */
@Composable
internal fun CalriVikContent(
    state: CalriVikState,
    snackbarHostState: SnackbarHostState,
    onClick: (CheckoutAction) -> Unit,
    errors: Flow<ErrorMessage>,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = appColors.background)
    ) {
        // LoadingState adds nothing, so the user sees only the background-filled column until a
        // ReadyState arrives.
        when (state) {
            is CalriVikState.ReadyState -> {
                CalriVikReadyContent(
                    state = state,
                    onClick = onClick,
                )
            }

            is CalriVikState.LoadingState -> {}
        }
    }

    val context = LocalContext.current
    // Keyed on Unit, so collection starts once when this composable enters composition and is
    // cancelled when it leaves, surviving recompositions and state changes in between.
    LaunchedEffect(Unit) {
        // showSnackbar suspends until the snackbar is dismissed or its action is pressed, because
        // Indefinite never times out; the action label offers only dismissal.
        errors.collectEach { errorMessage ->
            snackbarHostState.showSnackbar(
                message = errorMessage.asString(context),
                actionLabel = context.getString(StringResources.string.dismiss),
                duration = SnackbarDuration.Indefinite,
            )
        }
    }
}

/**
 * The opt-in is needed for animateItemPlacement, which lets the remaining offer slide into place
 * when the others collapse.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ColumnScope.CalriVikReadyContent(
    state: CalriVikState.ReadyState,
    onClick: (CheckoutAction) -> Unit,
) {
    // This one flag drives both which offers stay visible and the spacing between list items.
    val hasSelectedServiceOption = state.selectedServiceIdentifier != null
    // spacedBy puts a gap between every pair of items, even those hidden at zero size. For
    // example, with three offers and the second selected, a 16dp gap would still surround the two
    // collapsed offers, so the gap drops to 0dp once a selection exists.
    LazyColumn(
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(if (!hasSelectedServiceOption) 16.dp else 0.dp),
    ) {
        // Once a service option is selected, only that option stays visible.
        items(state.serviceOptions) { serviceOption ->
            this@CalriVikReadyContent.AnimatedVisibility(
                visible = !hasSelectedServiceOption ||
                    state.selectedServiceIdentifier == serviceOption.serviceIdentifier,
            ) {
                // Tapping an offer only sends its identifier. The other offers collapse only after
                // a new state carries that identifier as selectedServiceIdentifier.
                TicketOffer(
                    serviceOption.price,
                    serviceOption.name,
                    null,
                    serviceOption.paymentInfo,
                    Modifier.animateItemPlacement(),
                    false,
                    highlighted = false,
                    iconRes = R.drawable.ic_ticket,
                ) {
                    onClick(CheckoutAction.TicketingProductClicked(serviceOption.serviceIdentifier))
                }
            }
        }
        // A single trailing item holds the whole detail section, so it always comes after every
        // offer and animates in as one block.
        item {
            this@CalriVikReadyContent.AnimatedVisibility(visible = hasSelectedServiceOption) {
                // If the selected identifier matches no offer, firstOrNull gives null and the
                // section stays empty even though it is marked visible.
                state.serviceOptions.firstOrNull {
                    it.serviceIdentifier == state.selectedServiceIdentifier
                }?.let { selectedServiceOption ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp),
                    ) {
                        // The header is uppercased at runtime, so the string resource itself can
                        // use normal casing.
                        Text(
                            text = stringResource(id = R.string.ticket_shop_options_header).uppercase(),
                            style = MaterialTheme.typography.e(),
                        )
                        Spacer(modifier = Modifier.height(24.dp))

                        // Each purchase option is followed by a 16dp spacer. Every action it sends
                        // is tagged PURCHASE, so the receiver can tell which list the option id
                        // came from.
                        for (option in selectedServiceOption.purchaseOptions) {
                            TicketingOption(
                                option = option,
                                onValueChange = { newValue ->
                                    onClick(
                                        CheckoutAction.OptionChanged(
                                            option.id,
                                            newValue,
                                            TicketingOptionModel.Phase.PURCHASE,
                                        )
                                    )
                                },
                                onDateConstraintChange = { constraint ->
                                    onClick(
                                        CheckoutAction.DateClicked(
                                            option.id,
                                            selectedDate(option),
                                            option.kind,
                                            constraint,
                                            TicketingOptionModel.Phase.PURCHASE,
                                        )
                                    )
                                },
                                onPickDate = {
                                    onClick(
                                        CheckoutAction.TimeClicked(
                                            option.id,
                                            initialPickerDate(option),
                                            option.kind,
                                            TicketingOptionModel.Phase.PURCHASE,
                                        )
                                    )
                                },
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                        }

                        // Built the same way as the purchase loop; the only difference is the
                        // REDEMPTION tag on each action.
                        for (option in selectedServiceOption.redemptionOptions) {
                            TicketingOption(
                                option = option,
                                onValueChange = { newValue ->
                                    onClick(
                                        CheckoutAction.OptionChanged(
                                            option.id,
                                            newValue,
                                            TicketingOptionModel.Phase.REDEMPTION,
                                        )
                                    )
                                },
                                onDateConstraintChange = { dateConstraint ->
                                    onClick(
                                        CheckoutAction.DateClicked(
                                            option.id,
                                            selectedDate(option),
                                            option.kind,
                                            dateConstraint,
                                            TicketingOptionModel.Phase.REDEMPTION,
                                        )
                                    )
                                },
                                onPickDate = {
                                    onClick(
                                        CheckoutAction.TimeClicked(
                                            option.id,
                                            initialPickerDate(option),
                                            option.kind,
                                            TicketingOptionModel.Phase.REDEMPTION,
                                        )
                                    )
                                },
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                        }

                        // Buy is enabled only when the selected offer reports that it can be
                        // bought with the current ticketingSelection. Tapping the payment row
                        // sends the full list of payment method options with the action.
                        PaymentMethodAndBuy(
                            price = selectedServiceOption.price,
                            paymentInfo = selectedServiceOption.paymentInfo,
                            paymentMethodSelection = state.paymentMethodSelection,
                            buyEnabled = selectedServiceOption.isPurchasable(state.ticketingSelection),
                            onBuyClick = {
                                onClick(CheckoutAction.BuyNowClicked(selectedServiceOption.serviceIdentifier))
                            },
                            onPaymentMethodClick = {
                                onClick(CheckoutAction.SelectPaymentMethodClicked(state.paymentMethodOptions))
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Routes each option model subtype to its own composable and gives it only the callbacks it needs;
 * value-editing kinds get onValueChange.
 */
@Composable
private fun TicketingOption(
    option: TicketingOptionModel,
    onValueChange: (Any) -> Unit,
    onDateConstraintChange: (TicketingOption.DateOption.Constraint) -> Unit,
    onPickDate: () -> Unit,
) {
    // A DateTime option turns its first callback into onDateConstraintChange with Constraint.NONE,
    // so the caller emits DateClicked with NONE, while picking a time goes through onPickDate as
    // TimeClicked.
    when (option) {
        is TicketingOptionModel.SingleChoice -> SingleChoiceOption(option, onValueChange)
        is TicketingOptionModel.MultipleChoice -> MultipleChoiceOption(option, onValueChange)
        is TicketingOptionModel.Counter -> CounterOption(option, onValueChange)
        is TicketingOptionModel.Toggle -> ToggleOption(option, onValueChange)
        is TicketingOptionModel.FreeText -> FreeTextOption(option, onValueChange)
        is TicketingOptionModel.DateConstraint -> DateConstraintOption(option, onDateConstraintChange)
        is TicketingOptionModel.DateTime -> DateTimeOption(
            option,
            { onDateConstraintChange(TicketingOption.DateOption.Constraint.NONE) },
            onPickDate,
        )
    }
}

/**
 * Shows the payment method row, the price and the buy button, stacked in that order.
 */
@Composable
private fun PaymentMethodAndBuy(
    price: String,
    paymentInfo: ErrorMessage?,
    paymentMethodSelection: PaymentMethodSelection,
    buyEnabled: Boolean,
    onBuyClick: () -> Unit,
    onPaymentMethodClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The column uses a fresh Modifier; the caller's modifier parameter reaches only the payment
    // row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalAlignment = Alignment.f(),
    ) {
        // With no paymentInfo the payment row is left out entirely, but the price and the buy
        // button are still shown.
        if (paymentInfo != null) {
            Row(
                // A fixed payment method can't be changed, so the row is only clickable otherwise.
                modifier = if (paymentMethodSelection is PaymentSummary.One) {
                    modifier
                } else {
                    // Any selection other than One, including More, makes the row call
                    // onPaymentMethodClick.
                    modifier.clickable { onPaymentMethodClick() }
                },
                verticalAlignment = Alignment.h(),
            ) {
                // The label is built from both the selection and paymentInfo, and is cut to a
                // single line.
                Text(
                    text = paymentMethodSelection.label(paymentInfo).asString(),
                    color = appColors.textPrimary,
                    maxLines = 1,
                    style = MaterialTheme.typography.n(),
                )
                // Only More gets the chevron. A selection that is neither One nor More is still
                // clickable but shows no chevron.
                if (paymentMethodSelection is PaymentSummary.More) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(id = IconResources.drawable.ic_chevron_right),
                        contentDescription = null,
                        tint = appColors.textPrimary,
                    )
                }
            }
        }
        // The price string is shown as passed in, with no formatting applied here.
        Text(
            text = price,
            textAlign = TextAlign.a(),
            maxLines = 1,
            style = MaterialTheme.typography.c(),
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The button label is fixed. Its enabled state comes entirely from the buyEnabled
        // argument.
        RoundedFilledButton(
            text = stringResource(id = R.string.ticket_shop_buy),
            enabled = buyEnabled,
            onClick = onBuyClick,
        )
    }
}
