// Stand-in for PayPal's checkout, which the PayPal SDK (not served here) opens for the user to
// approve an account. The client token names the checkout at the payment service (here the server
// replacement); the approval is made there and answered with the account's nonce. No user is at
// PayPal here: a flow ends cancelled unless a test sets [PayPalCheckout.approvingAccount].
package K2

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class PayPalCheckout(context: Context) {

    /** Opens the checkout of [clientToken]; false when the token names no checkout. */
    fun start(clientToken: String): Boolean {
        if (!clientToken.startsWith("http://") && !clientToken.startsWith("https://")) return false
        started += clientToken
        return true
    }

    /**
     * The nonce of the account approved in the checkout of [clientToken], once the user is back;
     * null when the checkout wasn't started here or the user cancelled it. Blocks on the network.
     */
    fun finish(clientToken: String): String? {
        if (!started.remove(clientToken)) return null
        val account = approvingAccount ?: return null
        val connection = URL("$clientToken/approval").openConnection() as HttpURLConnection
        return try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(JSONObject().put("email", account).toString().toByteArray()) }
            if (connection.responseCode !in 200..299) null
            else JSONObject(connection.inputStream.bufferedReader().readText()).getString("nonce")
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private val started = java.util.Collections.synchronizedSet(mutableSetOf<String>())

        /** The PayPal account the user approves in the next checkouts; null (the default) cancels. */
        @Volatile
        var approvingAccount: String? = null
    }
}
