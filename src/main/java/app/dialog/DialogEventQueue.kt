package app.dialog

/** The queue of one-off dialog and snackbar events. */
typealias DialogEventQueue = app.flow.util.DialogEvents
