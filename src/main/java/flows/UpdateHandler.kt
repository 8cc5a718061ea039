package flows

import android.app.Activity

/** Follows an update flow started from the activity (request code 509). */
interface UpdateHandler {

    /** The update flow returned to the activity. */
    fun handleResult()

    /** Resumes an update that was left pending when the activity went away. */
    fun checkPending(activity: Activity)

    /**
     * Without an in-app update service there is no update flow to follow; updates are offered by
     * the app-update dialog instead.
     */
    object Default : UpdateHandler {
        override fun handleResult() = Unit

        override fun checkPending(activity: Activity) = Unit
    }
}
