/*
 * Side-effect actions emitted by the add-card reducer: Create and Save start card calls, while
 * StripeInitialised and Failure only notify outside listeners.
 */
package addcard

import android.content.Intent
import card.CardParams
import text.ErrorMessage

internal sealed class AddCardAction {
    data object StripeInitialised : AddCardAction()
    data class Failure(val error: ErrorMessage) : AddCardAction()

    data class Save(
        val requestCode: Int,
        val data: Intent?
    ) : AddCardAction()

    data class Create(
        val cardParams: CardParams
    ) : AddCardAction()
}
