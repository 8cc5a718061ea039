package seriesdetail

import androidx.annotation.DrawableRes
import text.ErrorMessage

/** What the ride-series detail screen shows. */
internal sealed class ScreenState {

    object Loading : ScreenState()

    data class Loaded(
        val title: ErrorMessage,
        val subtitle: ErrorMessage,
        val rides: List<RideUiModel>,
        val showsWarningOnRideClick: Boolean,
        val isButtonEnabled: Boolean,
    ) : ScreenState() {

        /** One ride of the series; [rideId] is null while the ride isn't booked yet. */
        data class RideUiModel(
            val rideId: String?,
            val title: ErrorMessage,
            val subtitle: ErrorMessage,
            @DrawableRes val iconRes: Int,
            val enabled: Boolean,
        )
    }
}

internal sealed class SeriesDetailEvent {
    data class RideClicked(val rideId: String) : SeriesDetailEvent()

    object RetryClicked : SeriesDetailEvent()
}
