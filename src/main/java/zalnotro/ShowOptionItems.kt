package zalnotro

import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.ImmutableList
import options.PassengerOption

/** The passenger selection dialog's option rows; a change reports the row's option and its new value. */
@Composable
fun showOptionItems(
    options: ImmutableList<PassengerOption.Base>,
    onOptionChanged: (PassengerOption.Base, Any) -> Unit,
) = ZalnoTroOptionsContent(options) { item, value -> onOptionChanged(item as PassengerOption.Base, value) }
