package model

import events.AnalyticsEvent
import text.ErrorMessage

/** A settings switch: its value and whether a change of it is being saved. */
data class SwitchState(val checked: Boolean, val progressVisible: Boolean)

/** A dialog of the privacy settings; a button's [DialogButton.request] goes back to the view model. */
data class PrivacyDialogData(
    val title: ErrorMessage,
    val message: ErrorMessage,
    val positiveButton: DialogButton,
    val negativeButton: DialogButton,
) {
    data class DialogButton(val label: ErrorMessage, val event: AnalyticsEvent, val request: PrivacyRequest?)
}

/** What a dialog button asks for. */
sealed class PrivacyRequest {
    /** Save the tracking consent [enabled] (again). */
    data class Tracking(val enabled: Boolean) : PrivacyRequest()
}
