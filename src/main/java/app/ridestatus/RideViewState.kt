/*
 * Carries one payload together with the time it was wrapped and the resources and formatters
 * needed to render it, so view code needs no separate dependencies.
 */
package app.ridestatus

import formatting.AddressFormatter
import android.content.res.Resources
import app.bootstrap.FormatMoneyAction
import app.bootstrap.FormatPaymentMethodAction
import java.time.Instant
import time.display.TimeFormatter
import time.display.TimeRangeFormatter

class RideViewState<T>(
    val payload: T,
    val now: Instant,
    val resources: Resources,
    val timeFormatter: TimeFormatter,
    val timeRangeFormatter: TimeRangeFormatter,
    val addressFormatter: AddressFormatter,
    val formatMoneyAction: FormatMoneyAction,
    val formatPaymentMethodAction: FormatPaymentMethodAction,
)
