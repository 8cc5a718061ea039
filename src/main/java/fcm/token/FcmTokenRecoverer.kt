/*
 * Watches token state and the user profile to repair push-token registration: recover answers an
 * error of kind ERROR by calling registerToken on the repository, while start keeps watching for
 * an INVALID-kind error on a complete profile and then calls invalidateToken.
 */
package fcm.token

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Observable
import Cf.m0
import Cf.H
import Cf.l
import Cf.n
import app.log.warn
import app.userprofile.UserProfile
import app.userprofile.UserProfileRepository
import app.userprofile.observe
import fcm.token.TokenStateRepository.TokenErrorKind
import fcm.token.TokenStateRepository.TokenState

internal class FcmTokenRecoverer(private val userProfileRepository: UserProfileRepository,
                                 private val tokenStateRepository: TokenStateRepository) :
        TokenRecoveryContract {

    /**
     * Held only so that start cannot subscribe twice; nothing here ever clears it.
     */
    private var subscription: Disposable? = null

    override fun recover() {
        tokenStateRepository.state
                .H()
                .n { it is TokenState.Error && it.kind == TokenErrorKind.ERROR }
                .l({
                    tokenStateRepository.registerToken()
                }, {
                    warn(tag = this, message = "Cannot recover FCM token error", throwable = it)
                })
    }

    override fun start() {
        if (subscription != null) return
        // combineLatest emits once both sources have emitted and again on every later value from
        // either, so invalidateToken can be called repeatedly while the profile stays complete and
        // the state stays an INVALID error.
        subscription = Observable.combineLatest(observe(userProfileRepository),
                tokenStateRepository.state,
                BiFunction<UserProfile, TokenState, Unit> { profile, token ->
                    if (profile.isComplete() && token is TokenState.Error && token.kind == TokenErrorKind.INVALID) {
                        tokenStateRepository.invalidateToken()
                    }
                })
                .m0()
    }
}
