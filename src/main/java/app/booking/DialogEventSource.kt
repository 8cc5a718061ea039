/*
 * Turns the dialog event queue into two streams, read from one observable taken from the queue at
 * construction: reminder dialogs as a Flow of models, and every queued item wrapped as a
 * Consumable.
 */
package app.booking

import io.reactivex.rxjava3.core.Observable
import app.flow.util.Consumable
import app.flow.util.DialogEvents
import com.dormeria.feature.ride.creation.DialogModel
import com.dormeria.feature.ride.creation.ReminderAction
import dialog.ReminderDialogs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import ui.Dialogs

class DialogEventSource(dialogEventQueue: DialogEvents) : DialogEventsProvider, DialogActions, LoadingSource {
    /**
     * Read once here, so dialogs() and observeLoading() both build on this same value.
     */
    override val dialogEvents: Observable<*> = with(dialogEventQueue) { publish() }

    /**
     * Generic types are erased, so this cast checks nothing at runtime; it only lets map and
     * filter treat items as Any.
     */
    @Suppress("UNCHECKED_CAST")
    private val events = dialogEvents as Observable<Any>

    /** The reminder dialogs of the queue, each to be shown once. */
    override fun dialogs(): Flow<Consumable<DialogModel<ReminderAction>>> = events
        .map { (it as? Dialogs.DialogState)?.toReminderDialog() ?: it }
        .filter { it is ReminderDialogs.Dialog }
        .map { Consumable((it as ReminderDialogs.Dialog).toModel()) }
        .asFlow()

    /** The navigations of the queue, each to be made once. */
    override fun observeLoading(): Observable<Consumable<Any>> = events.map { Consumable(it) }
}
