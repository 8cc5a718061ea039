/*
 * Runs a command against the given activity and suspends until the command finishes.
 */
package commands

import androidx.fragment.app.FragmentActivity

object CommandHandler {
    suspend fun handle(activity: FragmentActivity, command: Command) = command.run(activity)
}
