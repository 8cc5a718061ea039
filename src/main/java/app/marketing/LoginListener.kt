/*
 * Runs a block set by the caller on each login; onLogin throws if setAction was never called.
 */
package app.marketing

import session.LoginCallback

class LoginListener : LoginCallback {
    private lateinit var action: () -> Unit

    override fun onLogin() {
        action()
    }

    fun setAction(block: () -> Unit) {
        action = block
    }
}
