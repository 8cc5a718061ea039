package app.payment.selection

import app.booking.actions.RepositoryClear
import text.ErrorMessage
import warnings.Warning

/** What the booking sheet shows: the ride header, warnings and the booking bottom. */
data class BookingContentModel(
    val header: HeaderModel,
    val warnings: List<Warning>,
    val bottom: BottomModel,
)

sealed class HeaderModel {
    data object Empty : HeaderModel()

    data class Ride(val title: ErrorMessage?, val subtitle: ErrorMessage?, val caption: ErrorMessage?) : HeaderModel()

    data class RideSeries(val title: ErrorMessage?, val subtitle: ErrorMessage?, val seriesName: String) : HeaderModel()
}

/**
 * The bottom of the booking sheet. canBook: true offers booking, false points to public transport
 * (infoUrl when there is one), null shows nothing.
 */
data class BottomModel(
    val canBook: Boolean?,
    val title: ErrorMessage? = null,
    val subtitle: ErrorMessage? = null,
    val showInfo: Boolean = false,
    val repositoryClear: RepositoryClear = RepositoryClear.Unlimited,
    val infoUrl: String? = null,
    val onBookClick: () -> Unit = {},
    val onInfoClick: () -> Unit = {},
)
