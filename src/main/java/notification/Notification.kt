/*
 * Defines an in-app notification with an id, a severity type, title and message texts, a recurring
 * flag and an optional secondary action. Equality, hashing and printing are written by hand over
 * all six properties. Two notifications with the same values therefore count as equal in sets and
 * maps.
 */
package notification

import payment.PaymentInput
import text.ErrorMessage

/**
 * @property id the id of the notification.
 */
class Notification(
    val id: String,
    val type: NotificationType,
    val title: ErrorMessage,
    val message: ErrorMessage,
    val isRecurring: Boolean,
    val secondaryAction: NotificationAction?,
) {

    /**
     * Checks the fields in order and stops at the first difference; the same reference is equal at
     * once, and anything that is not a Notification, null included, is unequal.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Notification -> false
        id != other.id -> false
        type != other.type -> false
        title != other.title -> false
        message != other.message -> false
        isRecurring != other.isRecurring -> false
        secondaryAction != other.secondaryAction -> false
        else -> true
    }

    /**
     * Folds the same six fields with the multiplier 31, so equal notifications get equal hashes; a
     * null secondaryAction adds 0, leaving the last step as 31 times the previous result.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + isRecurring.hashCode()
        result = 31 * result + (secondaryAction?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Notification(id=$id, type=$type, title=$title, message=$message, isRecurring=$isRecurring" +
            ", secondaryAction=$secondaryAction)"
    }

    /**
     * Each action kind equals another of the same kind only when its single field is equal; two
     * OpenUrl with the same url match, but an OpenUrl never matches an OpenDestination.
     */
    interface NotificationAction {
        class OpenDestination(val destination: PaymentInput) : NotificationAction {
            override fun equals(other: Any?) = when {
                this === other -> true
                other !is OpenDestination -> false
                destination != other.destination -> false
                else -> true
            }

            override fun hashCode(): Int {
                return destination.hashCode()
            }

            override fun toString(): String {
                return "OpenDestination(destination=$destination)"
            }
        }

        class OpenUrl(val url: String) : NotificationAction {
            override fun equals(other: Any?) = when {
                this === other -> true
                other !is OpenUrl -> false
                url != other.url -> false
                else -> true
            }

            override fun hashCode(): Int {
                return url.hashCode()
            }

            override fun toString(): String {
                return "OpenUrl(url=$url)"
            }
        }
    }

    /**
     * Severity of a notification; ordinals follow the listed order from INFO to ERROR.
     */
    enum class NotificationType {
        INFO,
        MAINTENANCE,
        WARNING,
        ERROR
    }
}
