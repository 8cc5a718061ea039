package bookingsheet

import app.payment.selection.OfferedSolutionDetails
import stoplist.StopItem
import summary.BookingSummary
import text.ErrorMessage

/** The body of the booking sheet: the chosen offer's time (or series dates) and vehicles. */
data class BookingSheetState(val details: OfferedSolutionDetails) {
    companion object {
        val Initial = BookingSheetState(OfferedSolutionDetails.Unknown)
    }
}

/** The sheet's footer: payment method, price, the book button and the info link. */
data class BookingFooterState(
    val selectedMethod: ErrorMessage?,
    val buttonEnabled: Boolean,
    val buttonText: ErrorMessage,
    val infoText: ErrorMessage,
    val summary: BookingSummary,
    val onConfirm: () -> Unit,
    val onDetails: () -> Unit,
    val iconUri: String?,
    val onInfo: () -> Unit,
)

data class BookingSheetUiState(val sheet: BookingSheetState, val stops: List<StopItem>, val footer: BookingFooterState)
