/*
 * Builds two streams from the trigger's logout events; the second hands G a test that matches only
 * LogoutCause.BACKEND.
 */
package ride.globalnotifications

import androidx.lifecycle.ViewModel
import session.LogoutCause
import Cf.G
import Cf.U

class LoginScreenViewModel(loginScreenTrigger: LoginScreenTrigger) : ViewModel() {
    val loginEvents =
        loginScreenTrigger.events.U { }

    val backendLogoutEvents = loginScreenTrigger.events
        .G { it == LogoutCause.BACKEND }
        .U { }
}
