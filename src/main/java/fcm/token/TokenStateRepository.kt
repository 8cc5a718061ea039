package fcm.token

import io.reactivex.rxjava3.core.Observable

/** Where the app stands with registering its push token at the backend. */
interface TokenStateRepository {

    val state: Observable<TokenState>

    fun registerToken()

    fun invalidateToken()

    enum class TokenErrorKind { ERROR, INVALID }

    sealed class TokenState {

        /** A registration is under way. */
        data object Idle : TokenState()

        data object Registered : TokenState()

        data class Error(val kind: TokenErrorKind) : TokenState()
    }
}
