/*
 * Maps a purchase FetchResult to the DeclineAction change the reducer handles: Completed on
 * success, otherwise PurchaseFailed with an error message.
 */
package credits

import app.bootstrap.FetchResult
import resources.StringResources
import text.ErrorMessage

object ScreenStateMapper {
    /**
     * An UnknownError uses its own error when present, else the generic message. This when has no
     * else branch, so every FetchResult case must be listed here.
     */
    fun mapScreenState(it: FetchResult): CreditCardChange = when (it) {
        is FetchResult.Success -> CreditCardChange.DeclineAction.Completed
        is FetchResult.UnknownError -> CreditCardChange.DeclineAction.PurchaseFailed(
            it.error ?: ErrorMessage.create(StringResources.errorGeneric)
        )
        FetchResult.ConnectivityError -> CreditCardChange.DeclineAction.PurchaseFailed(
            ErrorMessage.create(StringResources.errorNoConnection)
        )
    }
}
