/*
 * Persists the signed-in user's id, name and token in SharedPreferences and mirrors them in a
 * BehaviorSubject, so session and accessToken answer without reading storage. save writes to both.
 * logout clears both, then calls each listener and emits the cause. notifyLoggedIn only emits on
 * logins and stores nothing.
 */
package app.account

import android.content.SharedPreferences
import app.auth.UserAuthRepository
import app.auth.UserAuthSession
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Optional
import login.LoginNotifier
import session.LogoutCause
import session.LogoutCauseListener
import session.LogoutNotifier

/**
 * The signed-in user's session, kept in [preferences] so it outlives the process. A logout clears
 * it and then tells each of [listeners] why; each login is emitted on [logins].
 */
class SessionStore(
    private val preferences: SharedPreferences,
    private val listeners: List<LogoutCauseListener>,
) : UserAuthRepository, LogoutNotifier, LoginNotifier {

    /**
     * Only subscribers present at a login see it; nothing is replayed to later ones.
     */
    private val loginEvents = PublishSubject.create<Unit>()

    val logins: Observable<Unit> = loginEvents

    private val logoutEvents = PublishSubject.create<LogoutCause>()

    val logouts: Observable<LogoutCause> = logoutEvents

    /**
     * Seeded from read() when the store is built, so a token stored by an earlier process counts
     * as signed in; no token gives an empty Optional.
     */
    private val subject = BehaviorSubject.createDefault(Optional.ofNullable(read()))

    override val session: Observable<Optional<UserAuthSession>> = subject

    /**
     * Null while the subject holds an empty Optional.
     */
    override fun accessToken(): String? = subject.value?.orElse(null)?.accessToken

    override fun save(session: UserAuthSession) {
        preferences.edit()
            .putString(KEY_USER_ID, session.userId)
            .putString(KEY_USER_NAME, session.userName)
            .putString(KEY_TOKEN, session.accessToken)
            .apply()
        // The subject updates right after apply, so readers see the new session even before the
        // disk write finishes.
        subject.onNext(Optional.of(session))
    }

    override fun notifyLoggedIn() {
        loginEvents.onNext(Unit)
    }

    override fun logout(cause: LogoutCause) {
        // Nobody is logged in (e.g. a 401 answered before the first login): nothing to end.
        if (subject.value?.isPresent != true) return
        // Storage and subject are cleared before the listeners run, so a listener calling
        // accessToken already gets null.
        preferences.edit().remove(KEY_USER_ID).remove(KEY_USER_NAME).remove(KEY_TOKEN).apply()
        subject.onNext(Optional.empty())
        listeners.forEach { it.logout(cause) }
        logoutEvents.onNext(cause)
    }

    private fun read(): UserAuthSession? {
        // Only the token decides whether a session exists; a missing id becomes the empty string,
        // and a missing name stays null.
        val token = preferences.getString(KEY_TOKEN, null) ?: return null
        return UserAuthSession(preferences.getString(KEY_USER_ID, null).orEmpty(), preferences.getString(KEY_USER_NAME, null), token)
    }

    private companion object {
        const val KEY_USER_ID = "user_id"
        const val KEY_USER_NAME = "user_name"
        const val KEY_TOKEN = "api_token"
    }
}
