/*
 * Maps the shop's CheckoutState to the content's CalriVikState and each ticketing option to a
 * typed model. It also gives the option composables, text fields and theme styles the names the
 * content calls them by. toCalriVikState runs in composition to resolve prices against the local
 * context, and toModel picks one model subtype per option type. The per-type composables unwrap
 * the model and forward changes. The CheckoutState overload of CalriVikContent converts the state
 * first and then calls the content with it.
 */
package calrivik

import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import app.textitem.CallableTextItem
import app.collections.MenuItems
import kotlinx.coroutines.flow.Flow
import text.ErrorMessage

/** The checkout as [CalriVikContent] draws it: [CheckoutState] under the content's names. */
sealed interface CalriVikState {
    /**
     * Shown while the checkout is in Init.
     */
    data object LoadingState : CalriVikState

    /**
     * selectedServiceIdentifier is a ticket slug, or null when none is chosen. ticketingSelection
     * is the inverse of the checkout's isLoading.
     */
    data class ReadyState(
        val serviceOptions: List<ServiceOption>,
        val selectedServiceIdentifier: String?,
        val paymentMethodSelection: PaymentMethodSelection,
        val paymentMethodOptions: List<CallableTextItem>,
        val ticketingSelection: Boolean,
    ) : CalriVikState
}

/** A ticketing product in the shop; [ticketingSelection] is false while a purchase runs. */
data class ServiceOption(
    val serviceIdentifier: String,
    val name: String,
    val price: String,
    val paymentInfo: ErrorMessage?,
    val purchaseOptions: List<TicketingOptionModel>,
    val redemptionOptions: List<TicketingOptionModel>,
) {
    fun isPurchasable(ticketingSelection: Boolean) = ticketingSelection
}

/**
 * The checkout's payment method summary, used directly as the ready state's selection.
 */
typealias PaymentMethodSelection = PaymentSummary

fun PaymentSummary.label(price: ErrorMessage): ErrorMessage = withTicketPrice(price)

/** A [TicketingOption] as the content draws it: [id] is its slug, [kind] its label. */
sealed class TicketingOptionModel(open val option: TicketingOption) {
    // Both read through option, which each subclass narrows to its own option type. A null label
    // gives an empty kind.
    val id: String get() = option.slug
    val kind: String get() = option.label.orEmpty()

    /** The content's name for [TicketingOption.OptionType]. */
    object Phase {
        // Aliases, so content code can compare phases without naming TicketingOption.
        val PURCHASE = TicketingOption.OptionType.PURCHASE
        val REDEMPTION = TicketingOption.OptionType.REDEMPTION
    }

    class SingleChoice(override val option: TicketingOption.DropdownOption) : TicketingOptionModel(option)
    class MultipleChoice(override val option: TicketingOption.DropdownOption) : TicketingOptionModel(option)
    class Counter(override val option: TicketingOption.IntegerOption) : TicketingOptionModel(option)
    class Toggle(override val option: TicketingOption.BooleanOption) : TicketingOptionModel(option)
    // Keeps the base option type, because FreeTextOption later tells number options and string
    // options apart.
    class FreeText(option: TicketingOption) : TicketingOptionModel(option)
    class DateConstraint(override val option: TicketingOption.DateOption) : TicketingOptionModel(option)
    class DateTime(override val option: TicketingOption.DateTimeOption) : TicketingOptionModel(option)
}

/**
 * Checks run in order, and an option of any type not listed here, such as a number or string
 * option, becomes FreeText.
 */
fun TicketingOption.toModel(): TicketingOptionModel = when (this) {
    is TicketingOption.DropdownOption -> TicketingOptionModel.SingleChoice(this)
    is TicketingOption.IntegerOption -> TicketingOptionModel.Counter(this)
    is TicketingOption.BooleanOption -> TicketingOptionModel.Toggle(this)
    is TicketingOption.DateOption -> TicketingOptionModel.DateConstraint(this)
    is TicketingOption.DateTimeOption -> TicketingOptionModel.DateTime(this)
    else -> TicketingOptionModel.FreeText(this)
}

/** The date a date option holds; the current hour and minute of a date-time option. */
fun selectedDate(option: TicketingOptionModel) = (option.option as? TicketingOption.DateOption)?.instant
    ?: (option.option as? TicketingOption.DateTimeOption)?.instant

/**
 * Only date-time options give a picker start; every other option gives null.
 */
fun initialPickerDate(option: TicketingOptionModel) = (option.option as? TicketingOption.DateTimeOption)?.hourAndMinute

/**
 * Composable because it reads LocalContext to resolve each ticket's formatted price into text. A
 * ticket with a null formattedPrice gets the price "" and a null paymentInfo, while one with a
 * price keeps the unresolved message as paymentInfo.
 */
@Composable
fun CheckoutState.toCalriVikState(): CalriVikState = when (this) {
    CheckoutState.Init -> CalriVikState.LoadingState
    is CheckoutState.Ready -> {
        val context = LocalContext.current
        CalriVikState.ReadyState(
            serviceOptions = tickets.map { ticket ->
                ServiceOption(
                    ticket.slug, ticket.title, ticket.formattedPrice?.resolve(context).orEmpty(), ticket.formattedPrice,
                    ticket.purchaseOptions.map { it.toModel() }, ticket.redemptionOptions.map { it.toModel() },
                )
            },
            selectedServiceIdentifier = selectedTicketingProductSlug,
            paymentMethodSelection = paymentMethodSummary,
            paymentMethodOptions = paymentMethods,
            ticketingSelection = !isLoading,
        )
    }
}

/** The content as the fragment calls it: the view model's state, its messages as snackbars. */
@Composable
internal fun CalriVikContent(
    state: CheckoutState,
    snackbarHostState: SnackbarHostState,
    onEvent: (CheckoutAction) -> Unit,
    paymentMethodAndBuyContent: Flow<ErrorMessage>,
) = CalriVikContent(state.toCalriVikState(), snackbarHostState, onEvent, paymentMethodAndBuyContent)

/**
 * The view model's messages flow, under the name of the content's parameter.
 */
val MarketingService.paymentMethodAndBuyContent: Flow<ErrorMessage> get() = messages()

/**
 * Each option composable unwraps its model and forwards the changed value untyped, as Any.
 */
@Composable
fun SingleChoiceOption(option: TicketingOptionModel.SingleChoice, onValueChange: (Any) -> Unit) =
    DropdownOption(option.option) { onValueChange(it) }

/**
 * Drawn by the same dropdown as SingleChoice; only the model type differs.
 */
@Composable
fun MultipleChoiceOption(option: TicketingOptionModel.MultipleChoice, onValueChange: (Any) -> Unit) =
    DropdownOption(option.option) { onValueChange(it) }

@Composable
fun CounterOption(option: TicketingOptionModel.Counter, onValueChange: (Any) -> Unit) =
    IntegerOption(option.option) { onValueChange(it) }

@Composable
fun ToggleOption(option: TicketingOptionModel.Toggle, onValueChange: (Any) -> Unit) =
    BooleanOption(option.option) { onValueChange(it) }

/**
 * Number and string options get their own fields, and any other free text option draws nothing.
 */
@Composable
fun FreeTextOption(option: TicketingOptionModel.FreeText, onValueChange: (Any) -> Unit) =
    when (val o = option.option) {
        is TicketingOption.NumberOption -> NumberOption(o) { onValueChange(it) }
        is TicketingOption.StringOption -> StringOption(o) { onValueChange(it) }
        else -> Unit
    }

/**
 * Each change the date option reports calls onChange with the option's stored constraint.
 */
@Composable
fun DateConstraintOption(option: TicketingOptionModel.DateConstraint, onChange: (TicketingOption.DateOption.Constraint) -> Unit) =
    DateOption(option.option) { onChange(option.option.constraint) }

/**
 * Delegates to the option-level DateTimeOption overload; the caller handles the date and time
 * clicks.
 */
@Composable
fun DateTimeOption(option: TicketingOptionModel.DateTime, onDateClicked: () -> Unit, onTimeClicked: () -> Unit) =
    DateTimeOption(option.option, onDateClicked, onTimeClicked)

// The option composables' names for the options' fields: a() the label, f() the value or the
// items, g() the shown date or selection, h() the shown time.
fun TicketingOption.a(): String = label.orEmpty()
fun TicketingOption.StringOption.f() = value
fun TicketingOption.BooleanOption.f() = value
fun TicketingOption.IntegerOption.f() = value
fun TicketingOption.NumberOption.f() = value
/**
 * For date options f() is a flag, true only for the BIRTHDAY constraint, while g() gives the
 * formatted date.
 */
fun TicketingOption.DateOption.f() = constraint == TicketingOption.DateOption.Constraint.BIRTHDAY
fun TicketingOption.DateOption.g() = formattedDate
fun TicketingOption.DateTimeOption.f() = formattedDate
fun TicketingOption.DateTimeOption.h() = formattedTime
/**
 * For dropdowns f() gives the item list and g() the selected item.
 */
fun TicketingOption.DropdownOption.f() = items
fun TicketingOption.DropdownOption.g() = selected
fun TicketingOption.DropdownOption.DropdownItem.a() = name

/**
 * Forwards to the shared dropdown and passes errorMessage by name.
 */
@Composable
internal fun <T> DropdownMenu(selection: String, items: MenuItems<T>, itemToString: (T) -> String, onItemSelected: (T) -> Unit, errorMessage: ErrorMessage) =
    app.webview.DropdownMenu(selection, items, itemToString, onItemSelected, errorMessage = errorMessage)

/** A labelled field; [errorMessage] is its label. */
@Composable
internal fun LabeledOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    errorMessage: ErrorMessage,
    modifier: Modifier = Modifier,
    imeAction: ImeAction = ImeAction.Next,
    keyboardType: KeyboardType = KeyboardType.Text,
    enabled: Boolean = true,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
) = app.webview.LabeledOutlinedTextField(
    value, errorMessage, onValueChange, modifier, imeAction = imeAction, keyboardType = keyboardType, enabled = enabled, colors = colors,
)

// The content's names for the theme's styles and alignments.
@Composable
internal fun Typography.e(): TextStyle = overline
/**
 * n() gives body1 and c() gives h6, as e() above gives overline.
 */
@Composable
internal fun Typography.n(): TextStyle = body1
@Composable
internal fun Typography.c(): TextStyle = h6
/**
 * f() and h() give End and CenterVertically for horizontal and vertical alignment.
 */
internal fun Alignment.Companion.f(): Alignment.Horizontal = End
internal fun Alignment.Companion.h(): Alignment.Vertical = CenterVertically
/**
 * Text aligned to the end of the line.
 */
internal fun TextAlign.Companion.a(): TextAlign = End
