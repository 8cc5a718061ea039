/*
 * Shows a series of rides with a retry button, but only when the state is Loaded; any other state
 * leaves the outer column empty. A scrollable column holds the title, subtitle and one card per
 * ride. It takes all the height the retry button and bottom spacer leave, so the button stays
 * pinned below the list. Every user action goes out through the single onClick callback as a
 * SeriesDetailEvent, except ride taps on warning screens. Those taps instead show a snackbar,
 * launched in this composition's coroutine scope.
 */
package seriesdetail

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ixvilin.R
import components.ActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import strings.R as StringsR
import text.resolveText
import theme.themeColors

@Composable
internal fun BookingSeriesDetailScreen(
    viewState: ScreenState,
    snackbarHostState: SnackbarHostState,
    onClick: (SeriesDetailEvent) -> Unit,
) {
    // Read here because launchSnackbar runs outside composition and cannot read LocalContext
    // itself.
    val context = LocalContext.current
    // Tied to this composition, so snackbar coroutines launched from it are cancelled when the
    // screen leaves composition.
    val uiScope = rememberCoroutineScope()
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        if (viewState is ScreenState.Loaded) {
            // Remembered inside the Loaded branch, so the scroll position resets if the state
            // leaves Loaded and comes back.
            val scrollState = rememberScrollState()
            // weight(1f) gives the list the leftover height, so a long list scrolls rather than
            // pushing the retry button off screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(top = 8.dp),
            ) {
                Spacer(
                    modifier = Modifier.height(16.dp),
                )
                Text(
                    text = resolveText(viewState.title),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = themeColors().headerText,
                    style = MaterialTheme.typography.b(),
                )
                Text(
                    text = resolveText(viewState.subtitle),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = themeColors().headerText,
                    style = MaterialTheme.typography.b(),
                )
                Spacer(
                    modifier = Modifier.height(16.dp),
                )
                // One card per ride in list order; an empty list shows just the two header lines.
                viewState.rides.forEach { ride: ScreenState.Loaded.RideUiModel ->
                    RideCard(
                        title = resolveText(ride.title),
                        subtitle = resolveText(ride.subtitle),
                        iconRes = ride.iconRes,
                        selected = ride.enabled,
                        // Rides that can't be opened either show a warning or do nothing
                        onClick = if (viewState.showsWarningOnRideClick) {
                            { launchSnackbar(uiScope, snackbarHostState, context) }
                        } else {
                            // When showsWarningOnRideClick is true the warning wins even for rides
                            // with an id; otherwise a null rideId makes the tap a no-op.
                            if (ride.rideId != null) {
                                { onClick(SeriesDetailEvent.RideClicked(ride.rideId)) }
                            } else {
                                {}
                            }
                        }
                    )
                }
            }
            // Sends RetryClicked through the same callback as ride taps; clickable only while
            // isButtonEnabled is true.
            ActionButton(
                text = stringResource(R.string.retry_button),
                modifier = Modifier.align(Alignment.f()),
                enabled = viewState.isButtonEnabled,
                onClick = { onClick(SeriesDetailEvent.RetryClicked) },
            )
            Spacer(
                modifier = Modifier.height(16.dp),
            )
        }
    }
}

/**
 * showSnackbar suspends until the snackbar is dismissed or its action is pressed, so it must run
 * in a coroutine rather than in the click handler.
 */
private fun launchSnackbar(
    uiScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    context: Context
) {
    uiScope.launch {
        // Both strings are resolved when the coroutine runs, from the context captured during
        // composition.
        val snackbarText = context.getString(R.string.warning_text)
        val snackbarActionText = context.getString(StringsR.string.ok)
        snackbarHostState.showSnackbar(
            message = snackbarText,
            actionLabel = snackbarActionText,
            duration = SnackbarDuration.Short,
        )
    }
}

/**
 * The opt-in is needed for the Card overload that takes onClick and enabled.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun RideCard(
    title: String,
    subtitle: String,
    iconRes: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // With enabled false, the card ignores taps, so a disabled ride never reaches the warning or
    // RideClicked handler.
    Card(
        onClick = { onClick() },
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .heightIn(min = 92.dp)
            .fillMaxWidth(),
        backgroundColor = themeColors().cardBackground,
        elevation = 4.dp,
        content = {
            RideCardData(
                title = title,
                subtitle = subtitle,
                iconRes = iconRes,
            )
        },
        enabled = selected,
    )
}

@Composable
private fun RideCardData(
    title: String,
    subtitle: String,
    iconRes: Int,
) {
    Column(
        modifier = Modifier.padding(
            horizontal = 16.dp,
            vertical = 16.dp,
        ),
    ) {
        Row(
            horizontalArrangement = Arrangement.d(),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // maxLines = 1 keeps a long title from wrapping and crowding the icon sharing this
            // row.
            Text(
                text = title,
                color = themeColors().cardText,
                maxLines = 1,
                style = MaterialTheme.typography.k(),
            )
            // A null description makes the icon decorative to accessibility services.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
            )
        }
        Spacer(
            modifier = Modifier.height(4.dp),
        )
        // The subtitle has no line limit; long text wraps and the card grows past its 92dp minimum
        // height.
        Text(
            text = subtitle,
            color = themeColors().cardText,
            style = MaterialTheme.typography.b(),
        )
    }
}
