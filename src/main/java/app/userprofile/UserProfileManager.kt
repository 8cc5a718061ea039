/*
 * Holds the current user profile in a relay and exposes it as an observable that reloads the
 * profile from the API whenever a non-empty profile is emitted and an access token exists. Logout
 * clears the relay to empty, and setUserProfile lets callers push a profile directly. Consecutive
 * equal values are dropped before subscribers see them.
 */
package app.userprofile

import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxrelay3.Relay
import com.jakewharton.rxrelay3.BehaviorRelay
import passenger.api.IokiService
import app.api.handle
import app.api.logApiError
import app.auth.UserAuthRepository
import app.log.LogLevel
import app.log.Logger
import app.log.logError
import app.log.logWarning
import optional.hasValue
import optional.toOptional
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx3.rxSingle
import java.util.Optional
import Cf.O
import Cf.e

class UserProfileManager(
    private val iokiService: IokiService,
    userAuthRepository: UserAuthRepository,
    private val userProfileSubject: Relay<Optional<UserProfile>> = BehaviorRelay.createDefault(Optional.empty()),
    logoutListener: LogoutListener,
    private val dispatcher: CoroutineDispatcher = mg.a0_2.a(),
) : UserProfileRepository, UserProfileSource {

    init {
        // Registered at construction so every logout empties the stored profile and, through the
        // relay, the observable.
        logoutListener.onLogout { updateUserProfile(Optional.empty()) }
    }

    override val userProfileObservable: Observable<Optional<UserProfile>> =
        userProfileSubject
            .O { profile ->
                rxSingle(dispatcher) {
                    // The user is only loaded from the API when a profile is present and an access token exists
                    if (!profile.hasValue() || userAuthRepository.accessToken() == null) {
                        profile
                    } else {
                        // On success, a loaded profile that differs from the emitted one is
                        // written back; the relay emits it again and it re-enters this block,
                        // where a matching result is not written again. Errors, expired tokens and
                        // invalid sessions emit empty downstream but leave the relay's stored
                        // profile untouched.
                        iokiService.getAuthenticatedUser().handle(
                            onSuccess = {
                                val userProfile = UserProfileMapper.map(it).toOptional()
                                if (userProfile != profile) updateUserProfile(userProfile)
                                userProfile
                            },
                            onError = {
                                logApiError(it) { "error on loading user" }
                                Optional.empty<UserProfile>()
                            },
                            onExpiredToken = {
                                logWarning(it.error)
                                Optional.empty<UserProfile>()
                            },
                            onInvalidSession = {
                                logError(it.error)
                                Optional.empty<UserProfile>()
                            },
                        )
                    }
                }
            }
            .distinctUntilChanged()

    private fun updateUserProfile(userProfile: Optional<UserProfile>) {
        // The check avoids building the message string when debug logging is off.
        if (Logger.isLoggable(LogLevel.DEBUG)) {
            Logger.debug(this, "updateUserProfile: $userProfile")
        }
        userProfileSubject.accept(userProfile)
    }

    override fun setUserProfile(userProfile: UserProfile) = updateUserProfile(userProfile.toOptional())
}
