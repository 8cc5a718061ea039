/*
 * Answers each new messaging token with registerToken on the repository; the token string itself
 * is ignored.
 */
package fcm.token

import fcm.listener.TokenListener

internal class TokenRefreshListener(private val repository: TokenStateRepository) :
        TokenListener {
    override fun onNewToken(token: String) =
            repository.registerToken()
}
