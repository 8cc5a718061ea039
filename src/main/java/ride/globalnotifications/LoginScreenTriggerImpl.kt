/*
 * Turns each logout call into a LogoutCause event that every current subscriber of events
 * receives.
 */
package ride.globalnotifications

import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxrelay3.PublishRelay
import session.LogoutCause
import session.LogoutCauseListener
import Cf.e

class LoginScreenTriggerImpl : LogoutCauseListener, LoginScreenTrigger {
    /**
     * A relay never completes or errors and replays nothing to late subscribers.
     */
    private val subject: PublishRelay<LogoutCause> = PublishRelay.create()
    override val events: Observable<LogoutCause> = subject

    override fun logout(logoutCause: LogoutCause) {
        subject.accept(logoutCause)
    }
}
