package app.follow

import app.actions.ActionSink

/** Dispatches [FormatBookingTimeAction]. */
fun ActionSink.dispatchReset() = accept(FormatBookingTimeAction)
