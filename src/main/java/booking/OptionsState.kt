package booking

import app.booking.OptionsViewState

/** The options sheet's state before the route first arrives. */
object OptionsState {
    val Empty: OptionsViewState = OptionsViewState.Empty
}
