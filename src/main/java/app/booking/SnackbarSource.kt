/*
 * Reads the dialog queue's events once and returns that stream for settings.
 */
package app.booking

import app.flow.util.DialogEvents

class SnackbarSource(snackbarEventQueue: DialogEvents) : SettingsActions {
    private val events = snackbarEventQueue.events()

    override fun observeSettings() = events
}
