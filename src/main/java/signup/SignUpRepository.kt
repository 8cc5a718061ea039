package signup

import com.dormeria.lib.api.models.ApiSignUpRequest
import app.log.logError
import app.log.logWarning
import text.ErrorMessage
import resources.StringResources
import passenger.api.IokiService
import passenger.api.Retryable
import passenger.api.handle
import passenger.api.logFailure
import passenger.api.messageOrNull
import result.Result as Result2
import result.failure
import result.success
import java.net.HttpURLConnection.HTTP_CONFLICT

/**
 * Repository class providing features to perform user retrieval and
 * finalize signup flow
 */
internal class SignUpRepository(private val iokiService: IokiService) : DrawerViewState {

    /* -- DrawerViewState -- */

    override suspend fun execute(input: DrawerViewState.Input): Result2<Any, Any> {
        // The request is mapped once, outside the loop, so every attempt sends the same fields and
        // only userVersion changes.
        val signUpRequest = SignUpRequestMapper.toRequest(input)

        // Each pass through the request step reloads the user and copies its version into the
        // request, so a pass that follows a 409 (submitSignUp throws Retryable.ConflictException)
        // submits the latest version, not a stale one. The cast to Int throws ClassCastException
        // if the version has another type. With maxRetries = 1 the loop is bounded.
        return Retryable.retryLoop(
            //Initializing request with success value as data for first step
            initialRequest = { success(signUpRequest) },
            //Checking user state
            request = {
                loadCurrentUser().mapSuccess {
                    //SignUp request object with user version from current user
                    signUpRequest.copy(userVersion = it as Int)
                }
            },
            //Performing signup
            onSuccess = {
                when (it) {
                    is Result2.Failure -> when (it.value as UserFetchStatus) {
                        // Loaded comes back from loadCurrentUser only on an unknown failure, so
                        // that case ends the flow with Done and never submits the signup.
                        UserFetchStatus.Loaded -> failure(DrawerViewState.Effect.Done)
                        // Failed covers API failures and invalid or expired codes while fetching
                        // the user, and all of them show the generic error.
                        UserFetchStatus.Failed -> failure(
                            DrawerViewState.Effect.Error(
                                ErrorMessage.fromResource(StringResources.genericError)
                            )
                        )
                    }
                    is Result2.Success -> submitSignUp(it.value as ApiSignUpRequest)
                }
            },
            //Failing retryLoop execution with a generic error
            onFailure = { failure(DrawerViewState.Effect.Error(ErrorMessage.fromResource(StringResources.genericError))) },
            maxRetries = 1
        )
    }

    /* -- Private -- */

    /**
     * Loads user from network as a preliminary action before
     * updating it with required info
     *
     * @return a [Result2] with the user version as successful data or a [UserFetchStatus] as failure
     */
    private suspend fun loadCurrentUser(): Result2<Any, Any> =
        iokiService.currentUser().handle(
            onSuccess = { success(it.version) },
            //Error on fetching user
            onApiFailure = {
                logFailure(it) { "error on fetching user" }
                failure(UserFetchStatus.Failed)
            },
            //Invalid response when fetching user
            onApiInvalidCode = {
                logWarning(it.error)
                failure(UserFetchStatus.Failed)
            },
            //Expired code when fetching user
            onApiExpiredCode = { logError(it.error); failure(UserFetchStatus.Failed) },
            //Unknown failure is reported as a loaded user
            onApiUnknownFailure = { logFailure(it) { "error on fetching user" };failure(UserFetchStatus.Loaded) }
        )

    /**
     * Submits signup business logic
     * Moreover it checks for a 409 error, throwing [Retryable.ConflictException]
     *
     * @param request the object to which applying final details to sign up process
     *
     * @return a [Result2] representing business logic result
     */
    private suspend fun submitSignUp(request: ApiSignUpRequest): Result2<Any, Any> =
        iokiService.signUp(request).handle(
            onSuccess = { success(Unit) },
            //Error on signing up
            onApiFailure = {
                if (it.statusCode == HTTP_CONFLICT) throw Retryable.ConflictException
                val errorMessage = it.messageOrNull() ?: ErrorMessage.fromResource(StringResources.genericError)

                logFailure(it) { "error on signing up" }

                failure(DrawerViewState.Effect.Error(errorMessage))
            },
            //Invalid response when signing up
            onApiInvalidCode = {
                logWarning(it.error)
                failure(
                    DrawerViewState.Effect.Error(
                        ErrorMessage.fromResource(StringResources.invalidResponseError)
                    )
                )
            },
            //Expired code when signing up
            onApiExpiredCode = {
                logError(it.error)
                failure(DrawerViewState.Effect.Error(ErrorMessage.fromResource(StringResources.genericError)))
            },
            //Unknown failure finishes the flow
            onApiUnknownFailure = { logFailure(it) { "error on signing up" };failure(DrawerViewState.Effect.Done) }
        )

}
