package dialog

import com.dormeria.feature.ride.creation.DialogModel
import com.dormeria.feature.ride.creation.ReminderAction
import events.AnalyticsEvent
import text.ErrorMessage

/** What a reminder dialog's button does. */
typealias ReminderButtonAction = ReminderAction

/** The reminder dialogs the booking posts to its screen's dialog queue. */
object ReminderDialogs {

    /** A button: its label, the event logged when it is tapped and its action. */
    data class ButtonConfig(val label: ErrorMessage, val iconReference: AnalyticsEvent, val action: ReminderAction)

    data class Dialog(
        val title: ErrorMessage,
        val message: ErrorMessage,
        val positiveButton: ButtonConfig,
        val negativeButton: ButtonConfig?,
    ) {
        /** The dialog as the booking map shows it. */
        fun toModel(): DialogModel<ReminderAction> = DialogModel.Text(
            title,
            message,
            positiveButton.toButton(),
            negativeButton?.toButton(),
        )

        private fun ButtonConfig.toButton() = DialogModel.Button(label, action, iconReference)
    }
}
