package app.account

import passenger.api.IokiService

/**
 * What the login and sign-up screens take from the session: the Application sets [instance]
 * before any activity is created.
 */
class AccountComponent(
    val sessionStore: SessionStore,
    val iokiService: IokiService,
    val requestUserAuthenticationAction: RequestUserAuthenticationAction,
) {

    /** Requests the API token for a verified phone number and stores the session. */
    fun tokenProvider(): TokenProvider =
        ApiTokenProvider(iokiService, sessionStore, requestUserAuthenticationAction, sessionStore)

    companion object {
        lateinit var instance: AccountComponent
    }
}
