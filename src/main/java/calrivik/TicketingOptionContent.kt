/*
 * Renders each kind of ticketing option as a Compose input and reports edits through the caller's
 * callbacks, holding no field values of its own. Every composable reads its displayed value from
 * the option passed in and shows an empty string or false in place of null, so what is shown
 * changes only when the caller passes an updated option. Typed numbers are parsed before any
 * callback runs. The date and time fields are disabled text fields made clickable, so taps go to
 * the caller's click callbacks.
 */
package calrivik

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import text.ErrorMessage
import app.webview.DropdownMenu
import app.webview.LabeledOutlinedTextField
import app.webview.Switch

import kotlinx.collections.immutable.toImmutableList

@Composable
fun DropdownOption(
    option: TicketingOption.DropdownOption,
    onDropdownItemChanged: (TicketingOption.DropdownOption.DropdownItem) -> Unit
) {
    // The items are converted to an immutable list and each is labelled through its own a(); a
    // null g() leaves the selection text empty.
    DropdownMenu(
        selection = option.g()?.a().orEmpty(),
        items = option.f().toImmutableList(),
        itemToString = { it.a() },
        onItemSelected = onDropdownItemChanged,
        errorMessage = ErrorMessage(option.a())
    )
}

@Composable
fun BooleanOption(
    option: TicketingOption.BooleanOption,
    onBooleanValueChanged: (Boolean) -> Unit
) {
    // The row is at least 56dp tall, and the text's weight of 1f gives it all the width the switch
    // does not need, so the switch sits at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .heightIn(min = 56.dp)
    ) {
        Text(
            text = option.a(),
            modifier = Modifier.weight(1f),
            maxLines = 1,
            style = MaterialTheme.typography.body1
        )
        // A null value shows the switch as off.
        Switch(
            checked = option.f() ?: false,
            onCheckedChange = { onBooleanValueChanged(it) }
        )
    }
}

/**
 * Each edit is forwarded unchanged; a null stored value displays as an empty field.
 */
@Composable
fun StringOption(
    option: TicketingOption.StringOption,
    onStringValueChanged: (String) -> Unit
) {
    LabeledOutlinedTextField(
        value = option.f().orEmpty(),
        errorMessage = ErrorMessage(option.a()),
        onValueChange = { onStringValueChanged(it) },
        modifier = Modifier.fillMaxWidth(),
        imeAction = ImeAction.Next,
        keyboardType = KeyboardType.Text
    )
}

@Composable
fun NumberOption(
    option: TicketingOption.NumberOption,
    onFloatValueChanged: (Float) -> Unit
) {
    // Input is parsed with toFloatOrNull, so text that does not parse, such as "" or "-", produces
    // no callback and the field keeps showing the stored value; "12" reaches the callback as 12.0f
    // and shows as "12.0" once the caller passes the updated option back.
    LabeledOutlinedTextField(
        value = option.f()?.toString().orEmpty(),
        errorMessage = ErrorMessage(option.a()),
        onValueChange = {
            it.toFloatOrNull()?.let(onFloatValueChanged)
        },
        modifier = Modifier.fillMaxWidth(),
        imeAction = ImeAction.Next,
        keyboardType = KeyboardType.Decimal
    )
}

@Composable
fun IntegerOption(
    option: TicketingOption.IntegerOption,
    onIntValueChanged: (Int) -> Unit
) {
    // toIntOrNull rejects non-numeric text and values beyond Int range, such as "3000000000", so
    // these produce no callback; "42" arrives as 42.
    LabeledOutlinedTextField(
        value = option.f()?.toString().orEmpty(),
        errorMessage = ErrorMessage(option.a()),
        onValueChange = {
            it.toIntOrNull()?.let(onIntValueChanged)
        },
        modifier = Modifier.fillMaxWidth(),
        imeAction = ImeAction.Next,
        keyboardType = KeyboardType.Number
    )
}

@Composable
fun DateOption(
    option: TicketingOption.DateOption,
    onDateClicked: (Boolean) -> Unit
) {
    // Read once so the disabled field below can take the enabled text and label colors.
    val defaultColors = TextFieldDefaults.outlinedTextFieldColors()
    // Being disabled, the field never takes keyboard input and its onValueChange does nothing; the
    // clickable modifier turns a tap into onDateClicked with the option's f() value.
    LabeledOutlinedTextField(
        value = option.g().orEmpty(),
        onValueChange = { },
        errorMessage = ErrorMessage(option.a()),
        enabled = false,
        // The disabled field keeps the text and label colors of an enabled one
        colors = TextFieldDefaults.outlinedTextFieldColors(
            disabledTextColor = defaultColors.textColor(enabled = true).value,
            disabledLabelColor = defaultColors.labelColor(
                enabled = true,
                error = false,
                interactionSource = remember { MutableInteractionSource() }
            ).value
        ),
        modifier = Modifier
            .clickable(onClick = { onDateClicked(option.f()) })
            .fillMaxWidth()
    )
}

@Composable
fun DateTimeOption(
    option: TicketingOption.DateTimeOption,
    onDateClicked: () -> Unit,
    onTimeClicked: () -> Unit
) {
    val defaultColors = TextFieldDefaults.outlinedTextFieldColors()
    // The date and time fields each have weight 1f, so they split the row's width evenly, and both
    // build their error message from the option's a().
    Row {
        LabeledOutlinedTextField(
            value = option.f().orEmpty(),
            onValueChange = { },
            errorMessage = ErrorMessage(option.a()),
            enabled = false,
            // The disabled field keeps the text and label colors of an enabled one
            colors = TextFieldDefaults.outlinedTextFieldColors(
                disabledTextColor = defaultColors.textColor(enabled = true).value,
                disabledLabelColor = defaultColors.labelColor(
                    enabled = true,
                    error = false,
                    interactionSource = remember { MutableInteractionSource() }
                ).value
            ),
            modifier = Modifier
                .clickable(onClick = { onDateClicked() })
                .weight(1f)
        )
        // A tap here calls onTimeClicked; this field remembers its own interaction source and gets
        // the same enabled-looking colors as the date field.
        LabeledOutlinedTextField(
            value = option.h().orEmpty(),
            onValueChange = { },
            errorMessage = ErrorMessage(option.a()),
            enabled = false,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                disabledTextColor = defaultColors.textColor(enabled = true).value,
                disabledLabelColor = defaultColors.labelColor(
                    enabled = true,
                    error = false,
                    interactionSource = remember { MutableInteractionSource() }
                ).value
            ),
            modifier = Modifier
                .clickable(onClick = { onTimeClicked() })
                .weight(1f)
        )
    }
}
