/*
 * Maps a Notification to a tint, an icon and an optional tap action, reports whether night UI mode
 * is on, and logs fragment lifecycle steps. Each public function delegates to one private helper.
 * colorForLevel lists every notification type with no else branch, so adding a type breaks
 * compilation until it has a color, while iconForLevel sends every type but MAINTENANCE to the
 * notice icon.
 */
package ride.globalnotifications

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.log.LogLevel
import app.log.Logger
import app.navigator.Navigator
import app.belvaren.BrowserLauncher
import fc.NoticeColors
import J6.Icons
import notification.Notification

fun getNoticeColor(notification: Notification): Int {
    return colorForLevel(notification)
}

fun getNoticeIcon(notification: Notification): Int {
    return iconForLevel(notification)
}

fun isDarkTheme(context: android.content.Context): Boolean {
    return isNightMode(context)
}

fun registerFragmentLogging(activity: FragmentActivity) {
    registerLifecycleLogger(activity)
}

fun createNoticeAction(
    notification: Notification,
    navigator: Navigator,
    context: android.content.Context
): (() -> Unit)? {
    return buildNoticeAction(notification, navigator, context)
}

private fun colorForLevel(notification: Notification): Int {
    return when (notification.type) {
        Notification.NotificationType.INFO -> NoticeColors.info
        Notification.NotificationType.WARNING -> NoticeColors.warning
        Notification.NotificationType.ERROR -> NoticeColors.error
        Notification.NotificationType.MAINTENANCE -> NoticeColors.maintenance
    }
}

private fun iconForLevel(notification: Notification): Int {
    return when (notification.type) {
        Notification.NotificationType.MAINTENANCE -> J6.Icons.maintenance
        else -> J6.Icons.notice
    }
}

private fun isNightMode(context: android.content.Context): Boolean {
    // Masking uiMode keeps only the night bits, so UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
    // both give false.
    val flag =
        context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
    return flag == android.content.res.Configuration.UI_MODE_NIGHT_YES
}

private fun registerLifecycleLogger(activity: FragmentActivity) {
    // Passing true makes the callbacks recursive, so fragments nested inside other fragments are
    // logged as well.
    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
        object :
            FragmentManager.FragmentLifecycleCallbacks() {

            override fun onFragmentCreated(
                fm: FragmentManager,
                f: Fragment,
                savedInstanceState: Bundle?
            ) {
                // The level check skips the logger call when INFO output is off.
                if (Logger.isLoggable(LogLevel.INFO)) {
                    Logger.info(f, "created")
                }
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (Logger.isLoggable(LogLevel.INFO)) {
                    Logger.info(f, "resumed")
                }
            }

            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                if (Logger.isLoggable(LogLevel.INFO)) {
                    Logger.info(f, "paused")
                }
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (Logger.isLoggable(LogLevel.INFO)) {
                    Logger.info(f, "destroyed")
                }
            }
        },
        true
    )
}

/**
 * Returns a fresh lambda that captures navigator or context, so the action holds those references
 * for as long as the caller keeps it.
 */
private fun buildNoticeAction(
    notification: Notification,
    navigator: Navigator,
    context: android.content.Context
): (() -> Unit)? {
    // The subject is the notification's secondaryAction; the when smart-casts it so each lambda
    // can read destination or url. Nothing runs until the returned lambda is invoked, and any
    // other action yields null.
    return when (val primary = notification.secondaryAction) {
        is Notification.NotificationAction.OpenDestination -> {
            {
                navigator.navigate(primary.destination)
            }
        }

        is Notification.NotificationAction.OpenUrl -> {
            {
                BrowserLauncher.open(context, primary.url)
            }
        }

        else -> null
    }
}
