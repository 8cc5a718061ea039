package ride.globalnotifications

import ea.LogoutCause
import ea.LogoutCauseListener

class LoginScreenTriggerImpl : LogoutCauseListener, LoginScreenTrigger {
    private val subject: dg.b_2<LogoutCause> = dg.b_2.E0()
    override val events: Cf.o_2<LogoutCause> = subject

    /**
     * Each reported cause is republished to subscribers of events.
     */
    override fun logout(logoutCause: LogoutCause) {
        subject.e(logoutCause)
    }
}
