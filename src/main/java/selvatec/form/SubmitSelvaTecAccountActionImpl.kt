/*
 * Posts an account update request to the backend and maps the folded outcome to an
 * AccountUpdateResult. A success carries the returned URL, and every other outcome becomes an
 * AccountUpdateFailure with an error message. Backend failures and unexpected errors are logged,
 * but connectivity errors are not.
 */
package selvatec.form

import app.log.logError
import com.dormeria.lib.api.models.ApiSelvaTecUrlResponse
import selvatec.form.AccountRepository.AccountUpdateRequest
import selvatec.form.AccountRepository.AccountUpdateResult
import text.ErrorMessage
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.fold
import passenger.api.logFailure
import passenger.api.toErrorMessage
import resources.StringResources

class SubmitSelvaTecAccountActionImpl(
    private val iokiService: IokiService
) : AccountRepository {

    /**
     * Failure messages prefer the backend's own text from toErrorMessage and fall back to the
     * generic-error string resource.
     */
    override suspend fun submitSelvaTecAccount(
        accountRequest: AccountUpdateRequest
    ): AccountUpdateResult =
        accountRequest
            .toApiRequest()
            .let { iokiService.postSelvaTecAccount(it) }
            .fold(
                onSuccess = UrlResponseMapper::mapUrlResponse,
                onFailure = { failure ->
                    logFailure(this, failure, FailureMessage)
                    val errorMessage = failure.toErrorMessage()
                        ?: ErrorMessage.fromStringRes(StringResources.genericError)
                    AccountUpdateResult.AccountUpdateFailure(errorMessage)
                },
                onConnectivityError = AccountNoConnectionMapper::mapNoConnection,
                onUnexpectedError = { serverError ->
                    logError(this, serverError.error)
                    AccountUpdateResult.AccountUpdateFailure(ErrorMessage.fromStringRes(StringResources.genericError))
                }
            )

    /**
     * Hands response.url to AccountUpdateSuccess without any null check.
     */
    private object UrlResponseMapper {

        fun mapUrlResponse(response: ApiSelvaTecUrlResponse) =
            AccountUpdateResult.AccountUpdateSuccess(response.url)
    }

    private object AccountNoConnectionMapper {

        /**
         * The no-connection payload is never read; its arrival alone selects the no-connection
         * message.
         */
        fun mapNoConnection(noConnection: ApiResult.Failure.ApiInvalidCode) =
            AccountUpdateResult.AccountUpdateFailure(ErrorMessage.fromStringRes(StringResources.noConnection))
    }

    /**
     * Implements () -> String so that logFailure receives the message as a function rather than as
     * a ready string.
     */
    private object FailureMessage : () -> String {

        override fun invoke() = "Failure when submitting SelvaTec customer form"
    }
}
