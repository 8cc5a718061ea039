/*
 * Converts API announcements into Notification values. Each severity becomes a notification type,
 * the title and message are wrapped with ErrorMessage.create, and an action URL, when present,
 * becomes an OpenUrl action. The list extension converts every element this way.
 */
package app.booking

import com.dormeria.lib.api.models.ApiAnnouncement
import notification.Notification
import notification.Notification.NotificationAction
import notification.Notification.NotificationType
import text.ErrorMessage

private fun toSeverity(it: ApiAnnouncement.Severity) = when (it) {
    ApiAnnouncement.Severity.INFO -> NotificationType.INFO
    ApiAnnouncement.Severity.WARNING -> NotificationType.WARNING
    // DANGER is shown as ERROR, and UNSUPPORTED falls back to INFO.
    ApiAnnouncement.Severity.DANGER -> NotificationType.ERROR
    ApiAnnouncement.Severity.UNSUPPORTED -> NotificationType.INFO
}

internal fun ApiAnnouncement.toAnnouncement() = Notification(
    id,
    toSeverity(severity),
    ErrorMessage.create(title),
    ErrorMessage.create(message),
    recurring,
    actionUrl?.let { NotificationAction.OpenUrl(it) }
)

private fun convertAnnouncements(announcements: List<ApiAnnouncement>) = announcements.map { it.toAnnouncement() }

fun List<ApiAnnouncement>.toAnnouncements() = convertAnnouncements(this)
