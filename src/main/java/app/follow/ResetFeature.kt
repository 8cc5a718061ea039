package app.follow

import app.action.ActionSink

/** Dispatches [FormatBookingTimeAction]. */
fun ActionSink.dispatchReset() = accept(FormatBookingTimeAction)
