package ride.globalnotifications

import session.LogoutCause
import session.LogoutCauseListener
import Cf.e
import dg.e

class LoginScreenTriggerImpl : LogoutCauseListener, LoginScreenTrigger {
    private val subject: dg.b_2<LogoutCause> = dg.b_2.create()
    override val events: Cf.o_2<LogoutCause> = subject

    /**
     * Each reported cause is republished to subscribers of events.
     */
    override fun logout(logoutCause: LogoutCause) {
        subject.e(logoutCause)
    }
}
