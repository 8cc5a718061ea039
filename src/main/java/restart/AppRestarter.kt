package restart

import android.content.Context
import android.content.Intent
import kotlin.system.exitProcess

object AppRestarter {

    /** Starts the launcher activity in a new task and ends this process. */
    fun restart(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(Intent.makeRestartActivityTask(intent.component))
        exitProcess(0)
    }
}
