package ride.globalnotifications

import com.jakewharton.rxrelay3.PublishRelay
import session.LogoutCause
import session.LogoutCauseListener
import Cf.e

class LoginScreenTriggerImpl : LogoutCauseListener, LoginScreenTrigger {
    private val subject: PublishRelay<LogoutCause> = PublishRelay.create()
    override val events: Cf.o_2<LogoutCause> = subject

    /**
     * Each reported cause is republished to subscribers of events.
     */
    override fun logout(logoutCause: LogoutCause) {
        subject.accept(logoutCause)
    }
}
