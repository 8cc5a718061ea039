/*
 * Exposes package-level notice helpers as members of one object; each member forwards its
 * arguments unchanged and returns the helper's result.
 */
package ride.globalnotifications

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.navigator.Navigator
import notification.Notification

/** The notice helpers of NoticeHelpers.kt under the names the activity calls them by. */
object NoticeHelpers {

    fun buildNoticeAction(notification: Notification, navigator: Navigator, context: Context): (() -> Unit)? =
        createNoticeAction(notification, navigator, context)

    fun iconOf(notification: Notification): Int = getNoticeIcon(notification)

    fun colorsOf(notification: Notification): Int = getNoticeColor(notification)

    fun prepare(activity: FragmentActivity) = registerFragmentLogging(activity)

    /**
     * Qualified with the package, as an unqualified call here would resolve to this member and
     * recurse without end.
     */
    fun isDarkTheme(context: Context): Boolean = ride.globalnotifications.isDarkTheme(context)
}
