package signup

import com.dormeria.lib.api.models.ApiSignUpRequest
import passenger.api.IokiService
import passenger.api.handle
import result.Result
import text.ErrorMessage

/** Finishes the sign-up of the logged-in user with the details of the form. */
internal interface DrawerViewState {
    /** Succeeds with Unit; fails with an [Effect]. */
    suspend fun execute(input: Input): Result<Any, Any>

    data class Input(
        val firstName: String,
        val lastName: String,
        val email: String,
        val isMinimumAgeConfirmed: Boolean?,
    )

    sealed class Effect {
        /** The flow ends without a message. */
        data object Done : Effect()

        data class Error(val message: ErrorMessage) : Effect()
    }
}

/** Why the current user could not be loaded before signing up. */
internal enum class UserFetchStatus { Loaded, Failed }

internal object SignUpRequestMapper {
    /** The form is only sent with the terms accepted; an empty email is sent as none. */
    fun toRequest(input: DrawerViewState.Input) = ApiSignUpRequest(
        firstName = input.firstName,
        lastName = input.lastName,
        email = input.email.ifBlank { null },
        termsAccepted = true,
        minimumAgeConfirmed = input.isMinimumAgeConfirmed,
    )
}

internal inline fun <T, E, R> Result<T, E>.mapSuccess(transform: (T) -> R): Result<R, E> = when (this) {
    is Result.Success -> Result.Success(transform(value))
    is Result.Failure -> this
}

/** The sign-up details of the product. */
fun interface DetailsSource {
    suspend fun fetch(): Result

    sealed class Result {
        data class Success(
            val termsOfServiceUrl: String,
            val privacyPolicyUrl: String,
            val imprintUrl: String,
            val isEmailRequired: Boolean,
            val minimumAge: Int?,
            val isContactEmailAvailable: Boolean,
            val isAuthorizationAvailable: Boolean,
        ) : Result()

        data class Error(val error: ErrorMessage?) : Result()
    }
}

/** Sends the sign-up form. */
fun interface SubmitSource {
    suspend fun send(request: Request): Result<Unit, Error>

    data class Request(
        val firstName: String,
        val lastName: String,
        val email: String,
        val isPreferredContactEmail: Boolean,
        val isAuthorized: Boolean,
        val isMinimumAgeConfirmed: Boolean?,
    )

    sealed class Error {
        /** Ended without a message to show. */
        data object Invalid : Error()

        data class Failed(val value: ErrorMessage) : Error()
    }
}

/** The legal links of the product, from its client info. */
internal class ClientInfoDetailsSource(private val iokiService: IokiService) : DetailsSource {
    override suspend fun fetch(): DetailsSource.Result = iokiService.getClientInfo().handle(
        { DetailsSource.Result.Success(it.termsOfServiceUrl, it.privacyPolicyUrl, it.imprintUrl, false, null, false, false) },
        { DetailsSource.Result.Error(null) },
        { DetailsSource.Result.Error(null) },
        { DetailsSource.Result.Error(null) },
    )
}

/** Sends the form through the sign-up [repository]. */
internal class SignUpSubmitSource(private val repository: DrawerViewState) : SubmitSource {
    override suspend fun send(request: SubmitSource.Request): Result<Unit, SubmitSource.Error> {
        val input = DrawerViewState.Input(request.firstName, request.lastName, request.email, request.isMinimumAgeConfirmed)
        return when (val result = repository.execute(input)) {
            is Result.Success -> Result.Success(Unit)
            is Result.Failure -> when (val effect = result.error) {
                is DrawerViewState.Effect.Error -> Result.Failure(SubmitSource.Error.Failed(effect.message))
                else -> Result.Failure(SubmitSource.Error.Invalid)
            }
        }
    }
}
