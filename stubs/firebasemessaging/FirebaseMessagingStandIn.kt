// Stand-in for Firebase Cloud Messaging's token (FirebaseMessaging.getToken), which needs Google
// Play services and a Firebase project that this build can't have: it hands out one token per
// install, made at its first request and kept in the app's preferences.
package firebasemessaging

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object FirebaseMessagingStandIn {
    private const val KEY_TOKEN = "token"

    private var preferences: SharedPreferences? = null

    /** Called once as the app starts, where FirebaseApp.initializeApp would run. */
    fun initialize(context: Context) {
        preferences = context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE)
    }

    /** This install's token; fails before [initialize]. */
    fun token(): Task<String> {
        val preferences = preferences ?: return Tasks.forException(IllegalStateException("Firebase messaging is not initialized"))
        return Tasks.forResult(preferences.getString(KEY_TOKEN, null) ?: renew())
    }

    /** Replaces the token, as Cloud Messaging does after a reset; the messaging service is told of it by the caller. */
    fun renew(): String = "fcm-${UUID.randomUUID()}".also { preferences?.edit()?.putString(KEY_TOKEN, it)?.apply() }
}
