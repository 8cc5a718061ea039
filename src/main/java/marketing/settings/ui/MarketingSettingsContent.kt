/*
 * Renders the marketing channel settings screen: one switch per channel once the state is loaded,
 * an optional link to phone settings, and a snackbar for each error from the errors flow. User
 * input reaches the caller's onClick as MarketingSettingsAction values. The switches and the link
 * send actions only while the loaded state is not updating. After an error snackbar ends, the
 * screen asks to go back only if the state is still loading.
 */
package marketing.settings.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.flow.util.collectLatestTransform
import app.webview.namedSwitch
import channel.ChannelType
import text.ErrorMessage
import icons.R as IconsR
import kotlinx.coroutines.flow.Flow
import settings.MarketingSettingsState
import settings.R
import text.asString
import theme.appColors
import theme.bodyTextStyle
import ui.shared.R as SharedR

/**
 * Composable that renders marketing channel settings.
 */
@Composable
fun MarketingSettingsContent(
    state: MarketingSettingsState,
    snackbarHostState: SnackbarHostState,
    onClick: (MarketingSettingsAction) -> Unit,
    errors: Flow<ErrorMessage>,
) {
    // Wrapped in rememberUpdatedState so the long-lived error collector below reads the latest
    // state, not the state from the first composition; a Loaded state keeps the user on the
    // screen.
    val onBackClick by rememberUpdatedState {
        when (state) {
            is MarketingSettingsState.Loading -> onClick(MarketingSettingsAction.Back)
            is MarketingSettingsState.Loaded -> {
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        if (state is MarketingSettingsState.Loaded) {
            MarketingChannelSwitches(state, onClick)
        }
    }

    val context = LocalContext.current
    // Keyed on Unit, so collection starts once and lasts as long as this composable stays in
    // composition; recomposition does not restart it.
    LaunchedEffect(Unit) {
        errors.collectLatestTransform {
            val message = it.text(context)
            val dismissText = context.getString(SharedR.string.app_tll_continue)
            // With an indefinite duration this suspends until the user taps the action or the
            // snackbar is dismissed, so the back check runs only after that.
            snackbarHostState.showSnackbar(
                message = message,
                actionLabel = dismissText,
                duration = SnackbarDuration.Indefinite,
            )

            onBackClick()
        }
    }
}

@Composable
private fun MarketingChannelSwitches(
    state: MarketingSettingsState.Loaded,
    onChange: (MarketingSettingsAction) -> Unit,
) {
    // This is not a Compose state and is overwritten in the loop below, so it ends as the enabled
    // flag of the last PUSH channel, or false when no PUSH channel exists.
    var hasPush = rememberSaveable { false }
    Column {
        Spacer(modifier = Modifier.height(16.dp))
        state.channels.forEach { channel ->
            if (channel.type == ChannelType.PUSH) {
                hasPush = channel.enabled
            }

            namedSwitch(
                channel.title.asString(),
                channel.enabled,
                { _ ->
                    if (!state.isUpdating) {
                        onChange(MarketingSettingsAction.ChannelChanged(channel))
                    }
                },
            )
        }
        // Both conditions must hold: showPhoneSettings true with push disabled hides the link.
        if (state.showPhoneSettings && hasPush) {
            Spacer(modifier = Modifier.height(16.dp))
            PhoneSettingsLink(
                painter = painterResource(IconsR.drawable.ic_phone_settings),
                colorFilter = ColorFilter.tint(Color.Black),
                color = appColors().text,
                textStyle = bodyTextStyle,
            ) {
                if (!state.isUpdating) {
                    onChange(MarketingSettingsAction.OpenPhoneSettings)
                }
            }
        }
    }
}

@Composable
private fun PhoneSettingsLink(
    painter: Painter,
    colorFilter: ColorFilter,
    color: Color,
    textStyle: TextStyle,
    onClick: () -> Unit,
) {
    val prefix = stringResource(R.string.phone_settings_prefix)
    val link = stringResource(R.string.phone_settings_link)
    val linkColor = appColors().link
    // Only the link part is highlighted
    val annotatedText = buildAnnotatedString {
        // Builds "prefix link." with only the link span coloured; the whole row, not the span,
        // takes the click.
        append("$prefix ")
        withStyle(SpanStyle(color = linkColor)) {
            append(link)
        }
        append(".")
    }
    // clickable comes before padding, so the touch area covers the full width, including the 16dp
    // horizontal inset.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Decorative icon, so it has no content description.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = colorFilter,
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = annotatedText,
            modifier = Modifier.fillMaxWidth(0.8f),
            color = color,
            style = textStyle,
        )
    }
}
