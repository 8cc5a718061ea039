package ride.globalnotifications

import io.reactivex.rxjava3.core.Observable
import session.LogoutCause

/** Emits the cause of each logout, so the login screen can be shown. */
interface LoginScreenTrigger {
    val events: Observable<LogoutCause>
}
