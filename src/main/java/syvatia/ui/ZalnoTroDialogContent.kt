/*
 * Draws a passenger dialog from a ZalnoTroState and sends user input back as ZalnoTroAction values
 * through one callback, holding no form data of its own. The dialog stacks a title, a horizontal
 * pager for picking a passenger option, a scrolling area with the name fields and option items,
 * and a row of cancel and confirm buttons. The only local state is the pager position and the last
 * page the pager reported, which lets an arrow tap or a swipe yield a single PassengerTypeChanged
 * action. Name fields show only while availability is Available, and confirming needs
 * state.isValid. A list of seven sample options and a filled-in defaultState built from them close
 * the file.
 */
package syvatia.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.webview.LabeledOutlinedTextField
import app.webview.TextButton
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import text.ErrorMessage
import text.asString
import options.PassengerOption
import app.passenger.PassengerStrings
import zalnotro.showOptionItems
import passenger.Passenger
import ride.PassengerDetails
import ride.RideOption
import theme.buttonTextStyle
import theme.colors
import theme.titleTextStyle
import kotlinx.coroutines.launch

/**
 * Maps each control to one ZalnoTroAction; dismissing the dialog and pressing the cancel button
 * both send Cancel, so a back press or an outside tap counts as cancelling.
 */
@Composable
internal fun ZalnoTroDialogContent(
    state: ZalnoTroState,
    onClick: (ZalnoTroAction) -> Unit
) {
    // Turning off the platform default width lets the Surface's 0.85 width fraction below apply to
    // the full screen width.
    Dialog(
        onDismissRequest = { onClick(ZalnoTroAction.Cancel) },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Height is capped at 80% of the screen height in dp; on an 800dp screen the dialog is at
        // most 640dp tall, and lazyColumnHeight starts from the same figure.
        Surface(
            modifier = Modifier
                .fillMaxWidth(fraction = 0.85f)
                .heightIn(max = LocalConfiguration.current.screenHeightDp.dp * 0.8f),
        ) {
            Column {
                Title(text = state.title.asString())

                // pageCount is a lambda that reads state.pageOptions.size each time the pager
                // asks. initialPage only seeds the pager when it is first remembered, so a later
                // passengerIndex doesn't move it.
                PassengerSelector(
                    initialPage = state.passengerIndex,
                    pageCount = { state.pageOptions.size },
                    pageOptions = state.pageOptions.toImmutableList(),
                    showButtons = state.showButtons,
                    onPageChanged = { page -> onClick(ZalnoTroAction.PassengerTypeChanged(page)) },
                )

                // Name fields and options scroll together, capped by lazyColumnHeight so the
                // title, selector and buttons stay inside the dialog's height limit.
                LazyColumn(
                    modifier = Modifier
                        .heightIn(max = lazyColumnHeight())
                ) {
                    item {
                        // The 1dp minimum keeps this item from collapsing to zero height while the
                        // name fields are hidden.
                        Box(
                            modifier = Modifier.fillMaxWidth().heightIn(min = 1.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Visibility and field contents both come from state.availability; any
                            // other Availability hides the fields with a fade and a shrink.
                            AnimatedNameInputFields(
                                visible = (state.availability is Availability.Available),
                                state = state.availability,
                                onAction = onClick
                            )
                        }
                    }

                    item {
                        // Each change to an option item goes out as OptionChanged with the item
                        // and its new value; the list itself is only read here.
                        showOptionItems(
                            state.selectedOptions.toImmutableList(),
                            onOptionChanged = { optionItem, value ->
                                onClick(
                                    ZalnoTroAction.OptionChanged(optionItem, value)
                                )
                            })
                    }
                }

                // The confirm button's enabled flag follows state.isValid; cancel is always
                // enabled.
                TextButtons(
                    enabled = state.isValid,
                    cancelLabel = state.cancelLabel,
                    confirmLabel = state.confirmLabel,
                    onCancel = {
                        onClick(ZalnoTroAction.Cancel)
                    },
                    onConfirm = {
                        onClick(ZalnoTroAction.Confirm)
                    }
                )
            }
        }
    }
}

/**
 * Shows one page per passenger option, with optional arrows that wrap around at both ends, and
 * reports the chosen page index through onPageChanged.
 */
@Composable
internal fun PassengerSelector(
    initialPage: Int,
    pageCount: () -> Int,
    pageOptions: ImmutableList<PassengerOption.Labeled>,
    showButtons: Boolean,
    onPageChanged: (page: Int) -> Unit
) {
    val pagerState =
        rememberPagerState(
            initialPage = initialPage,
            pageCount = pageCount
        )
    // Arrow taps run their animated scrolls in this scope, which is cancelled when the selector
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The page last reported: an arrow reports the page that its scroll ends on, a swipe the one
    // that the pager settles on, and the same page isn't reported twice.
    var reportedPage by remember { mutableIntStateOf(initialPage) }
    // For example, starting on page 0, tapping right scrolls to page 1 and reports 1. When the
    // pager then settles, settledPage 1 equals reportedPage, so nothing is sent again.
    val reportPage: (Int) -> Unit = { page -> if (page != reportedPage) { reportedPage = page; onPageChanged(page) } }
    // Keyed on pagerState, this collector runs for the life of the pager. snapshotFlow emits the
    // current settled page first, which is initialPage, and reportPage drops it because
    // reportedPage already holds that value.
    LaunchedEffect(pagerState) { snapshotFlow { pagerState.settledPage }.collect(reportPage) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The arrows are optional; without them the page changes by swiping only.
        if (showButtons) {
            // The left arrow moves to the previous page and wraps from the first page to the last.
            IconButton(
                onClick = {
                    coroutineScope.launch {
                        scrollToPage(
                            pagerState,
                            getPreviousPassengerIndex(pagerState, pageOptions),
                            reportPage
                        )
                    }
                },
                modifier = Modifier.size(48.dp)
            ) {
                Icon(Icons.Default.KeyboardArrowLeft, contentDescription = null)
            }
        }

        // weight(1f) gives the pager the space left between the two 48dp arrows, or the whole row
        // when they are hidden.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f),
        ) { page ->
            val optionItem = pageOptions[page]

            // Each page shows the option's icon and its label, built by getOptionLabel.
            val optionLabel = getOptionLabel(optionItem).asString()
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(optionItem.icon),
                    contentDescription = null,
                    tint = colors().onSurface
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = optionLabel)
            }

        }

        if (showButtons) {
            // The right arrow moves to the next page and wraps from the last page back to page 0.
            IconButton(
                onClick = {
                    coroutineScope.launch {
                        scrollToPage(
                            pagerState,
                            getNextPassengerIndex(pagerState, pageOptions),
                            reportPage
                        )
                    }
                },
                modifier = Modifier.size(48.dp)
            ) {
                Icon(Icons.Default.KeyboardArrowRight, contentDescription = null)
            }
        }
    }
}

/**
 * While the exit animation runs, AnimatedVisibility still composes this content, though
 * availability may no longer be Available. The safe casts then fall back to empty strings instead
 * of failing.
 */
@Composable
private fun AnimatedNameInputFields(
    visible: Boolean,
    state: Availability,
    onAction: (ZalnoTroAction) -> Unit
) {
    androidx.compose.animation.AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()
    ) {
        NameInputFields(
            firstName = (state as? Availability.Available)?.firstName.orEmpty(),
            lastName = (state as? Availability.Available)?.lastName.orEmpty(),
            onFirstNameChanged = { firstName -> onAction(ZalnoTroAction.FirstNameChanged(firstName)) },
            onLastNameChanged = { lastName -> onAction(ZalnoTroAction.LastNameChanged(lastName)) }
        )
    }
}

/**
 * The fields hold no state: values come from the caller and each keystroke goes out through the
 * callbacks. Typed text appears only once the caller passes it back in.
 */
@Composable
private fun NameInputFields(
    firstName: String,
    lastName: String,
    onFirstNameChanged: (String) -> Unit,
    onLastNameChanged: (String) -> Unit
) {
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        // ImeAction.Next on the first field and Done on the second set the action key the keyboard
        // offers in each.
        LabeledOutlinedTextField(
            value = firstName,
            label = ErrorMessage.from(PassengerStrings.FIRST_NAME),
            onValueChange = { firstName -> onFirstNameChanged(firstName) },
            modifier = Modifier.fillMaxWidth(),
            imeAction = ImeAction.Next
        )
        Spacer(modifier = Modifier.height(8.dp))
        LabeledOutlinedTextField(
            value = lastName,
            label = ErrorMessage.from(PassengerStrings.LAST_NAME),
            onValueChange = { lastName -> onLastNameChanged(lastName) },
            modifier = Modifier.fillMaxWidth(),
            imeAction = ImeAction.Done
        )
        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * Confirm is disabled and also checked in its click handler, so onConfirm runs only while enabled
 * is true.
 */
@Composable
private fun TextButtons(
    enabled: Boolean,
    cancelLabel: ErrorMessage,
    confirmLabel: ErrorMessage,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(
            text = cancelLabel.asString(),
            textStyle = buttonTextStyle,
            onClick = { onCancel() },
        )

        TextButton(
            text = confirmLabel.asString(),
            enabled = enabled,
            textStyle = buttonTextStyle,
            onClick = {
                if (enabled) {
                    onConfirm()
                }
            },
        )
    }
}

@Composable
private fun Title(text: String) {
    // The title box has a fixed 48dp height, and the text sits 24dp in from the start and top.
    Box(modifier = Modifier.fillMaxWidth().height(48.dp)) {
        Text(
            text = text,
            modifier = Modifier.padding(start = 24.dp, top = 24.dp),
            style = titleTextStyle,
        )
    }
}

/**
 * Returns the space left for the scrolling list, which works out to maxContentHeight minus the
 * three heights. Dp divided by Dp gives a plain Float, so the subtraction is done on a ratio and
 * then scaled back to Dp. For example, an 800dp screen gives 640dp, the defaults add to 152dp, and
 * 640 × (1 − 152/640) = 488dp. The default reads LocalConfiguration, which is why this function is
 * composable.
 */
@Composable
private fun lazyColumnHeight(
    titleHeight: Dp = 48.dp,
    textButtonHeight: Dp = 56.dp,
    passengerSelectorHeight: Dp = 48.dp,
    maxContentHeight: Dp = LocalConfiguration.current.screenHeightDp.dp * 0.8f
) =
    maxContentHeight * (1 - (titleHeight + textButtonHeight + passengerSelectorHeight) / maxContentHeight)

/**
 * Seven sample passenger options that become defaultState's pager pages. The bike entry is the
 * only Detailed one and the only one given a subtitle and info text.
 */
private val passengerOptions = listOf(
    PassengerOption.Base.Simple(
        RideOption.Item(
            id = "bahncard",
            kind = RideOption.Kind.BAHNCARD,
            title = "BahnCard"
        ),
        R.drawable.cds_icon_bahncard_small_product,
        ErrorMessage.of("BahnCard"),
    ),
    PassengerOption.Base.Detailed(
        RideOption.Item(
            id = "bike",
            kind = RideOption.Kind.BICYCLE,
            title = "Bike",
            offer = RideOption.Offer(
                type = "Special offer!",
                description = "If you carry a bike with that ride, you get a discount off the ride of 100%! \uD83D\uDE80",
                link = RideOption.Offer.Link(
                    title = "Terms & Conditions",
                    url = "https://www.mobility.example"
                ),
            )
        ),
        R.drawable.cds_product_bicycle,
        ErrorMessage.of("Bike"),
        subtitle = ErrorMessage.of("Special offer!"),
        info = ErrorMessage.of("If you carry a bike with that ride, you get a discount off the ride of 100%! \uD83D\uDE80"),
    ),
    PassengerOption.Base.Simple(
        RideOption.Item(id = "blue_badge", kind = RideOption.Kind.DISABLED_PASS, title = "Blue badge"),
        R.drawable.cds_icon_blue_badge_small_product,
        ErrorMessage.of("Blue badge")
    ),
    PassengerOption.Base.Simple(
        RideOption.Basic("childseat", kind = RideOption.Kind.CHILDSEAT, title = "Childseats"),
        R.drawable.cds_icon_childseat_small_product,
        ErrorMessage.of("Childseats")
    ),
    PassengerOption.Base.Simple(
        RideOption.Item(
            id = "public_transport_ticket",
            kind = RideOption.Kind.PUBLIC_TRANSPORT_TICKET,
            title = "Public transport ticket"
        ),
        R.drawable.cds_icon_bahncard_small_product,
        ErrorMessage.of("Public transport ticket"),
    ),
    PassengerOption.Base.Simple(
        RideOption.Item(id = "walker", kind = RideOption.Kind.WALKER, title = "Walker"),
        R.drawable.cds_icon_blue_badge_small_product,
        ErrorMessage.of("Walker")
    ),
    PassengerOption.Base.Simple(
        RideOption.Item(id = "wheelchair", kind = RideOption.Kind.WHEELCHAIR, title = "Wheelchair"),
        R.drawable.cds_icon_childseat_small_product,
        ErrorMessage.of("Wheelchair")
    ),
)

/**
 * A complete ZalnoTroState built from the sample options: seven pages starting at index 0, the
 * arrows shown, no options selected, and the name fields visible with preset names.
 */
internal val defaultState = ZalnoTroState(
    title = ErrorMessage.of("Add passenger"),
    cancelLabel = ErrorMessage.of("Cancel"),
    confirmLabel = ErrorMessage.of("Confirm"),
    pageOptions = passengerOptions.toImmutableList(),
    selectedOptions = listOf<PassengerOption.Base>().toImmutableList(),
    availability = Availability.Available("John", "Doe"),
    initialPassengerOption = Passenger(
        up = Passenger.Name(
            firstName = "John",
            lastName = "Doe"
        ),
        details = PassengerDetails(
            id = "123",
            type = PassengerDetails.Type.ADULT,
            firstname = "John",
            lastname = null
        ),
        rideOptions = listOf()
    ),
    passengerIndex = 0,
    showButtons = true
)

/**
 * Wraps past the last page: with seven options, page 6 gives (6 + 1) % 7 = 0. The list must not be
 * empty, because a size of zero makes the modulo throw ArithmeticException.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun getNextPassengerIndex(
    pagerState: PagerState,
    list: List<Any>
) = (pagerState.currentPage + 1) % list.size

/**
 * Wraps before the first page: on page 0 of seven options it returns 6, and on any other page it
 * returns the page just before.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun getPreviousPassengerIndex(
    pagerState: PagerState,
    list: List<Any>
) = if (pagerState.currentPage == 0) list.size - 1 else pagerState.currentPage - 1

/**
 * Reporting happens only after animateScrollToPage returns. If the scroll is cancelled, for
 * example by leaving composition, the call throws, nothing is reported here, and the settledPage
 * collector reports instead. When both do report, the caller's reportPage drops the duplicate.
 */
@OptIn(ExperimentalFoundationApi::class)
private suspend fun scrollToPage(
    pagerState: PagerState,
    page: Int,
    onPageChanged: (Int) -> Unit
) {
    pagerState.animateScrollToPage(page)
    onPageChanged(pagerState.currentPage)
}


/**
 * Builds the page label. With title "Bike" and subtitle "Special offer!", the "%s (%s)" format
 * gives "Bike (Special offer!)". An option whose subtitle equals ErrorMessage.EMPTY shows its
 * title alone.
 */
private fun getOptionLabel(optionItem: PassengerOption.Labeled): ErrorMessage {
    val optionLabel = if (optionItem.subtitle != ErrorMessage.EMPTY) {
        ErrorMessage.of("%s (%s)", optionItem.title, optionItem.subtitle)
    } else {
        optionItem.title
    }
    return optionLabel
}
