/*
 * Runs a block set by the caller on each logout whatever the cause; onLogout throws if setAction
 * was never called.
 */
package app.marketing

import session.LogoutCallback
import session.LogoutCause

class LogoutListener : LogoutCallback {
    private lateinit var action: () -> Unit

    override fun onLogout(logoutCause: LogoutCause) {
        action()
    }

    fun setAction(block: () -> Unit) {
        action = block
    }
}
