/*
 * Defines the inputs to the reducer in createScreen. Each subtype selects one branch there, and
 * only LoadingProgress alters the state.
 */
package app.selvatec

import text.ErrorMessage
import selvatec.form.SelvaTecUrlAction

sealed class Change() {
    data class LoadSelvaTecUrl(val type: SelvaTecUrlAction.PaymentMethodType) : Change()
    data class OpenSelvaTecUrl(val url: String) : Change()
    data class LoadingProgress(val progress: Int) : Change()
    data class BackPressed(val webViewCanGoBack: Boolean) : Change()
    data class Error(val message: ErrorMessage) : Change()
    data object Complete : Change()
}
