package app.account

import Fa.EmptyPaymentInput
import app.account.RequestUserAuthenticationAction.Outcome
import app.auth.UserAuthRepository
import navigation.LoginDestination
import navigation.RegistrationDestination
import usecase.DetectWorkflow

/**
 * Starts the app where the session leaves the user: logged out at the login, with a token but not
 * signed up at the registration, signed in on the map. A failed check asks the user to try again.
 */
class SessionWorkflowDetector(
    private val userAuthRepository: UserAuthRepository,
    private val requestUserAuthenticationAction: RequestUserAuthenticationAction,
    /** Runs each time a user with a token is found, before their workflow is shown (loads their profile). */
    private val onSignedIn: suspend () -> Unit = {},
) : DetectWorkflow {

    override suspend fun detect(): DetectWorkflow.Result {
        if (userAuthRepository.accessToken() == null) return DetectWorkflow.Result.Found(LoginDestination)
        return when (requestUserAuthenticationAction.perform()) {
            AuthenticatedState -> DetectWorkflow.Result.Found(EmptyPaymentInput()).also { onSignedIn() }
            NotAuthenticatedState -> DetectWorkflow.Result.Found(RegistrationDestination).also { onSignedIn() }
            is Outcome.Failure, Outcome.Interrupted -> DetectWorkflow.Result.NotFound
        }
    }
}
