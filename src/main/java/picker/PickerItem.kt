package picker

import android.content.Context
import events.AnalyticsEvent
import text.ErrorMessage

/** One row of a picker dialog: its label, what choosing it does and the event it logs. */
data class PickerItem(val label: ErrorMessage, val event: AnalyticsEvent, val action: () -> Unit)

fun List<PickerItem>.toLabels(context: Context): Array<String> = map { it.label.toText(context) }.toTypedArray()
