package ui

import com.dormeria.feature.ride.creation.ReminderAction
import dialog.ReminderDialogs
import events.AnalyticsEvent
import text.ErrorMessage

/** What a reminder dialog's button does, as the reminders name it. */
typealias DialogAction = ReminderAction

/** The reminder dialogs drawn from a picture and two buttons. */
object Dialogs {

    data class DialogButton(val label: ErrorMessage, val event: AnalyticsEvent, val action: ReminderAction)

    /** [image] is the dialog's picture; [title] and [message] say what it asks. */
    data class DialogState(
        val image: Int,
        val positiveButton: DialogButton,
        val negativeButton: DialogButton,
        val title: ErrorMessage = ErrorMessage.fromResource(com.dormeria.R.string.ticket_reminder_title),
        val message: ErrorMessage = ErrorMessage.fromResource(com.dormeria.R.string.ticket_reminder_message),
    ) {
        /** The dialog as the booking map's dialog queue shows it. */
        fun toReminderDialog(): ReminderDialogs.Dialog = ReminderDialogs.Dialog(
            title,
            message,
            positiveButton.toConfig(),
            negativeButton.toConfig(),
        )

        private fun DialogButton.toConfig() = ReminderDialogs.ButtonConfig(label, event, action)
    }
}
