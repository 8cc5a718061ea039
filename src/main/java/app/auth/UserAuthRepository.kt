package app.auth

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import java.util.Optional

/** The signed-in user: who it is and the token the API takes. */
data class UserAuthSession(val userId: String, val userName: String?, val accessToken: String) {
    /** A session as the token request gives it: the phone number identifies the user. */
    constructor(phoneNumber: String, apiToken: String) : this(userId = phoneNumber, userName = null, accessToken = apiToken)
}

/** Holds the session of the signed-in user; empty while nobody is signed in. */
interface UserAuthRepository : x9.LocationSource {
    val session: Observable<Optional<UserAuthSession>>

    override fun accessToken(): String?

    fun save(session: UserAuthSession)
}

/** The id of each user that signs in, once per user. */
fun UserAuthRepository.userIdFlow(): Flowable<String> =
    session.toFlowable(BackpressureStrategy.LATEST)
        .filter { it.isPresent }
        .map { it.get().userId }
        .distinctUntilChanged()
