// Stand-in for the PayPal client the app names under K2 (the PayPal SDK is not served here): a
// config from the client token (u_2), a client (Y_2) and its callback (Z_2). It reaches no PayPal
// account, so collecting the secure element fails (declined) unless a test sets [Y_2.secureElement].
package K2

import android.content.Context

class u_2(val context: Context, val clientToken: String)

fun interface Z_2 {
    fun a(secureElement: String?, error: Exception?)
}

class Y_2(private val config: u_2) {

    /** Answers [callback] once: the secure element a test set, or a decline. */
    fun b(context: Context, callback: Z_2) {
        val element = secureElement
        if (element != null) {
            callback.a(element, null)
        } else {
            callback.a(null, IllegalStateException("PayPal declined: no account for client token ${config.clientToken}"))
        }
    }

    companion object {
        /** The secure element the stand-in hands out; null (the default) declines. */
        @Volatile
        var secureElement: String? = null
    }
}
