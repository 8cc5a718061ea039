/*
 * Renders a padded vertical list of option rows and picks a control for each row by the kind of
 * the item's value. Boolean values get a switch, integer values a dropdown offering 0 and 1, and
 * string values a text field; any other kind gets only spacing. Every control sends its new raw
 * value (Boolean, Int or String) together with the item to onItemChanged. All rows go through
 * Option, which draws the icon and gap before the control and, for extended options, adds text
 * underneath. String rows keep their own text state and report it only after typing pauses.
 */
package zalnotro

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import browser.openUri
import app.webview.DropdownMenu
import app.webview.Switch
import components.labeledOutlinedTextField
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.debounce
import text.ErrorMessage
import model.UiModel
import optionvalue.OptionValue
import optionvalue.isEmpty
import text.resolve
import theme.colors

@Suppress("LongMethod")
@Composable
private fun Option(
    option: UiModel.OptionItem,
    content: @Composable RowScope.() -> Unit,
) {
    // The icon size and the gap after it also set the start padding of the extended text: 24 + 32
    // = 56dp, so that text starts where the row content starts.
    val iconSize = 24.dp
    val iconSpacing = 32.dp
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(option.icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = colors.textPrimary,
            )
            Spacer(modifier = Modifier.width(iconSpacing))
            // Invoking content with this Row as its RowScope receiver is what lets callers use
            // weight(1f) inside their content.
            content.invoke(this)
        }
        // Extended options show their text below the row, aligned with the content after the icon
        if (option is UiModel.OptionItem.ExtendedOption) {
            ExtendedOptionText(
                option = option,
                modifier = Modifier.padding(start = iconSize + iconSpacing),
            )
        }
    }
}

/**
 * The headline is always shown. The caption and preview are shown only when isEmpty() is false for
 * the item's value.
 */
@Suppress("LongMethod")
@Composable
private fun ExtendedOptionText(
    option: UiModel.OptionItem.ExtendedOption,
    modifier: Modifier = Modifier,
) {
    Column(modifier) {
        Text(
            text = option.headline.resolve(),
            color = colors.textPrimary,
        )

        if (!option.value.isEmpty()) {
            Text(
                text = option.optionCaption.resolve(),
                color = colors.textPrimary,
            )

            // If details or preview is null, the safe-call chain skips this block and no preview
            // line is drawn.
            option.value.details?.preview?.let { preview ->
                val context = LocalContext.current
                val previewModifier = Modifier.clickable(
                    onClick = { context.openUri(preview.uri) },
                )

                Text(
                    text = preview.text,
                    color = colors.textSecondary,
                    modifier = previewModifier,
                )
            }
        }
    }
}

/**
 * A null isOn is shown as an unchecked switch. The switch's new checked state goes straight to
 * onClick.
 */
@Composable
private fun BooleanOption(
    option: UiModel.OptionItem,
    value: OptionValue.BooleanValue,
    onClick: (Boolean) -> Unit,
) {
    Option(
        option = option,
        content = {
            Text(
                text = option.title.resolve(),
                modifier = Modifier
                    .weight(1f),
            )

            Spacer(modifier = Modifier.width(16.dp))

            Switch(
                checked = value.isOn ?: false,
                onCheckedChange = onClick,
            )
        },
    )
}

@Suppress("LongMethod")
@Composable
private fun IntegerOption(
    option: UiModel.OptionItem,
    value: OptionValue.IntegerValue,
    onClick: (Int) -> Unit,
) {
    Option(
        option = option,
        content = {
            Text(
                text = option.title.resolve(),
                modifier = Modifier
                    .weight(1f),
            )

            Spacer(modifier = Modifier.width(16.dp))

            val modifier = Modifier.width(96.dp)
            val options = persistentListOf(0, 1)
            DropdownMenu(
                buttonLabel = (value.isOn ?: 0).toString(),
                options = options,
                labelFormatter = { integer -> integer.toString() },
                onSelected = onClick,
                buttonModifier = modifier,
            )
        },
    )
}

@Suppress("LongMethod")
@Composable
private fun StringOption(
    option: UiModel.OptionItem,
    value: OptionValue.StringValue,
    onClick: (String) -> Unit,
) {
    // remember has no keys, so the text is seeded from value.isOn only when this composable first
    // enters composition. Later changes to value.isOn from the parent do not replace what is in
    // the field.
    val textFieldState = remember { mutableStateOf(value.isOn.orEmpty()) }

    Option(
        option = option,
        content = {
            labeledOutlinedTextField(
                value = textFieldState.readText(),
                label = ErrorMessage.from(value.charactersLimitExceeded),
                onValueChange = { newText -> textFieldState.writeText(newText) },
                modifier = Modifier.fillMaxWidth(),
            )
        },
    )

    // Report the typed text only after typing has paused
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it starts once and keeps collecting while the row stays
        // composed. snapshotFlow emits the current text first and again whenever the state
        // changes. Debouncing 200ms means that typing "a", "ab", "abc" 100ms apart produces a
        // single onClick("abc") 200ms after the last keystroke. The initial text is also reported
        // once, 200ms after the row appears.
        snapshotFlow { textFieldState.readText() }
            .debounce(200L)
            .collect { newText -> onClick(newText) }
    }
}

@Composable
fun ZalnoTroOptionsContent(
    optionItems: ImmutableList<UiModel.OptionItem>,
    onItemChanged: (UiModel.OptionItem, Any) -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
    ) {
        // Each row has 8dp of space above and below it, so neighbouring rows end up 16dp apart.
        optionItems.forEach { option ->
            Spacer(modifier = Modifier.height(8.dp))

            // Binding value in the when subject smart-casts it for each branch. The callback
            // itself takes Any, so the listener has to check the type it receives.
            when (val value = option.value) {
                is OptionValue.BooleanValue -> {
                    BooleanOption(
                        option = option,
                        value = value,
                        onClick = { isChecked -> onItemChanged(option, isChecked) },
                    )
                }

                is OptionValue.IntegerValue -> {
                    IntegerOption(
                        option = option,
                        value = value,
                        onClick = { newValue -> onItemChanged(option, newValue) },
                    )
                }

                is OptionValue.StringValue -> {
                    StringOption(
                        option = option,
                        value = value,
                        onClick = { newText -> onItemChanged(option, newText) },
                    )
                }

                else -> Unit
            }

            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Reading and writing go through these helpers. The snapshot read inside snapshotFlow is what lets
 * the debounced flow see each edit.
 */
private fun MutableState<String>.readText(): String = value

private fun MutableState<String>.writeText(value: String) {
    this.value = value
}
