package fcm.token

import app.preferences.PersistedValue
import fcm.token.TokenStateRepository.TokenErrorKind
import fcm.token.TokenStateRepository.TokenState

/** Keeps the token state across app starts. */
interface TokenPersistence {

    fun read(): TokenState

    fun save(state: TokenState)
}

/**
 * Stores the state as its name; nothing stored yet reads as Error(INVALID): the token was never
 * registered.
 */
internal class PreferencesTokenPersistence(private val value: PersistedValue) : TokenPersistence {

    override fun read(): TokenState = when (value.get()) {
        REGISTERED -> TokenState.Registered
        ERROR -> TokenState.Error(TokenErrorKind.ERROR)
        else -> TokenState.Error(TokenErrorKind.INVALID)
    }

    override fun save(state: TokenState) = value.set(
        when (state) {
            TokenState.Registered -> REGISTERED
            is TokenState.Error -> if (state.kind == TokenErrorKind.ERROR) ERROR else INVALID
            TokenState.Idle -> null
        }
    )

    private companion object {
        const val REGISTERED = "registered"
        const val ERROR = "error"
        const val INVALID = "invalid"
    }
}
