package slidemessage

import android.content.SharedPreferences

/** Whether the swipe-to-delete hint of the message center is still to be shown. */
fun interface ShouldDemonstrateSlideMessageAction {
    suspend fun execute(): Boolean
}

/** Remembers that the swipe-to-delete hint was shown. */
fun interface RegisterDemonstratedSlideMessageAction {
    suspend fun execute()
}

/** The hint is shown until [RegisterSlideMessageShown] marks it in [preferences]. */
class SlideMessageNotShown(private val preferences: SharedPreferences) : ShouldDemonstrateSlideMessageAction {
    override suspend fun execute(): Boolean = !preferences.getBoolean(SLIDE_MESSAGE_SHOWN, false)
}

class RegisterSlideMessageShown(private val preferences: SharedPreferences) : RegisterDemonstratedSlideMessageAction {
    override suspend fun execute() {
        preferences.edit().putBoolean(SLIDE_MESSAGE_SHOWN, true).apply()
    }
}

private const val SLIDE_MESSAGE_SHOWN = "slide_message_demonstrated"
