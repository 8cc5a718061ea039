package app.account

import app.account.RequestUserAuthenticationAction.Outcome
import com.dormeria.lib.api.models.ApiAuthenticatedUserResponse
import com.dormeria.lib.api.models.ApiRequestTokenResponse

/** The user is signed in and registered. */
data object AuthenticatedState : Outcome()

/** The phone number has a token but the user has not signed up yet. */
data object NotAuthenticatedState : Outcome()

/** Whether the user has signed up: sign-up gives the name. */
internal fun ApiAuthenticatedUserResponse.o(): Boolean = !firstName.isNullOrEmpty()

/** The phone number the token was given for. */
internal fun ApiRequestTokenResponse.b(): String = phoneNumber.orEmpty()

/** The API token. */
internal fun ApiRequestTokenResponse.d(): String = token
