/*
 * Sends the marketing consent through IokiService and turns the API result into a plain success or
 * an error message the screen can show.
 */
package profileedit

import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.errorMessage
import resources.StringResources
import result.Result
import text.ErrorMessage

/** Stores the user's marketing consent in their profile on the server. */
fun interface EditUserProfileAction {
    suspend fun execute(marketingApproved: Boolean): Result<Unit, ErrorMessage>
}

class ApiEditUserProfileAction(private val iokiService: IokiService) : EditUserProfileAction {
    /**
     * An HTTP failure uses the server's error message when one can be read, else the generic
     * error. An invalid code gives the connectivity error. The when has no else, so any new
     * ApiResult case must be mapped here.
     */
    override suspend fun execute(marketingApproved: Boolean): Result<Unit, ErrorMessage> =
        when (val result = iokiService.setMarketingApproval(marketingApproved)) {
            is ApiResult.Success -> Result.Success(Unit)
            is ApiResult.Failure.Http -> Result.Failure(result.errorMessage() ?: ErrorMessage.fromResource(StringResources.genericError))
            is ApiResult.Failure.ApiInvalidCode -> Result.Failure(ErrorMessage.fromResource(StringResources.connectivityError))
            is ApiResult.Failure.ApiExpiredCode -> Result.Failure(ErrorMessage.fromResource(StringResources.genericError))
        }
}
