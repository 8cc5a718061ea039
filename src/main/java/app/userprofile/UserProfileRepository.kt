package app.userprofile

import io.reactivex.rxjava3.core.Observable
import java.util.Optional

/** The profile of the logged-in user; empty while nobody is logged in. */
interface UserProfileRepository {
    val userProfileObservable: Observable<Optional<UserProfile>>

    fun observeUserProfile(): Observable<Optional<UserProfile>> = userProfileObservable

    fun userProfile(): Observable<Optional<UserProfile>> = userProfileObservable
}

/** Takes the profile the app got from the server. */
interface UserProfileSource {
    fun setUserProfile(userProfile: UserProfile)
}

/** Runs an action on every logout. */
fun interface LogoutListener {
    fun onLogout(action: () -> Unit)
}

/** The profiles of the logged-in users, leaving out the times nobody is. */
fun observe(repository: UserProfileRepository): Observable<UserProfile> =
    repository.observeUserProfile().filter { it.isPresent }.map { it.get() }
