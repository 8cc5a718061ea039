/*
 * Factories that wire the token classes: the store gets preferences-backed persistence under the
 * key fcmTokenState, a backend registrar and a token provider, while the listener and recoverer
 * wrap whichever repository is passed in.
 */
package fcm.token

import android.content.SharedPreferences
import app.preferences.persistedValue
import app.userprofile.UserProfileRepository
import fcm.listener.TokenListener
import passenger.api.BackendService

class TokenStateModule {

    fun createTokenListener(stateRepo: TokenStateRepository): TokenListener =
            TokenRefreshListener(stateRepo)

    /**
     * Each call makes a new store with its own relays and its own read of the persisted state.
     */
    fun createTokenStateStore(preferences: SharedPreferences,
                              iokiService: BackendService): TokenStateRepository =
            TokenStateStore(PreferencesTokenPersistence(preferences.persistedValue("fcmTokenState")),
                    BackendTokenRegistrar(iokiService),
                    FirebaseTokenProvider())

    fun createRecoverer(userProfileRepository: UserProfileRepository,
                        tokenStateRepository: TokenStateRepository): TokenRecoveryContract =
            FcmTokenRecoverer(userProfileRepository, tokenStateRepository)
}
