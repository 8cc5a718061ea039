package commands

import androidx.fragment.app.FragmentActivity

/** Something another part of the app asks the activity to do. */
fun interface Command {
    suspend fun run(activity: FragmentActivity)
}
