/*
 * Fetches one ride series when the view model is created and again on each load(), publishing
 * Loading and then Loaded through state. A successful fetch is sorted by day and turned into one
 * row per entry. A flag marks that some entries are neither booked nor failed, and it turns on
 * both the click warning and the button. A failed fetch also ends as Loaded: the error text is the
 * title and there are no rides.
 */
package seriesdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.di.provision.UserModule
import com.dormeria.R
import com.dormeria.lib.api.models.ApiRideSeriesResponse
import com.dormeria.lib.api.models.ApiRideSeriesRideResponse
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.errorMessage
import resources.StringResources
import text.ErrorMessage

/**
 * The rides of the series [seriesId] from the passenger API, one card a date. While some dates are
 * still being booked no ride opens yet (a warning says so) and Retry loads the series again; after
 * a failed load, Retry is the only way on.
 */
internal class BookingSeriesDetailViewModel(
    private val seriesId: RideSeriesId,
    private val service: IokiService,
    private val zone: ZoneId = ZoneId.systemDefault(),
) : ViewModel() {

    /**
     * Mutable only inside this class; the screen sees it through the read-only state.
     */
    private val screenState = MutableStateFlow<ScreenState>(ScreenState.Loading)
    val state: StateFlow<ScreenState> = screenState

    init {
        load()
    }

    fun load() {
        // Set before launching, so the screen shows Loading while the request runs.
        screenState.value = ScreenState.Loading
        viewModelScope.launch {
            // Runs in viewModelScope, so a pending request is cancelled with the view model. HTTP
            // failures show the server's message, and other failures show the generic error.
            screenState.value = when (val result = service.getRideSeries(seriesId.rideSeriesId)) {
                is ApiResult.Success -> loaded(result.value)
                is ApiResult.Failure -> ScreenState.Loaded(
                    title = (result as? ApiResult.Failure.Http)?.errorMessage() ?: ErrorMessage.fromResource(StringResources.genericError),
                    subtitle = ErrorMessage.EMPTY,
                    rides = emptyList(),
                    showsWarningOnRideClick = false,
                    isButtonEnabled = true,
                )
            }
        }
    }

    private fun loaded(series: ApiRideSeriesResponse): ScreenState.Loaded {
        // The sort key is the entry's date, or else the local date of its pickup time in zone.
        // Entries with neither key sort first.
        val entries = series.rides.sortedBy { it.date ?: it.ride?.pickup?.time?.atZone(zone)?.toLocalDate() }
        // Pending means no ride was created for the entry yet and no errors were reported for it.
        val pending = entries.any { it.ride == null && it.errors.isEmpty() }
        // The route subtitle comes from the first entry that has a ride; with none, the subtitle
        // is empty.
        val route = entries.firstNotNullOfOrNull { it.ride }?.let { ride ->
            ErrorMessage.fromText("${ride.origin.label()} → ${ride.destination.label()}")
        }
        return ScreenState.Loaded(
            title = ErrorMessage.fromResource(R.string.booking_series),
            subtitle = route ?: ErrorMessage.EMPTY,
            rides = entries.map { it.toUiModel() },
            showsWarningOnRideClick = pending,
            isButtonEnabled = pending,
        )
    }

    private fun ApiRideSeriesRideResponse.toUiModel(): ScreenState.Loaded.RideUiModel {
        val ride = ride
        // Falls back to the origin's time when the pickup has none.
        val time = ride?.pickup?.time ?: ride?.origin?.time
        val day = date ?: time?.atZone(zone)?.toLocalDate()
        return ScreenState.Loaded.RideUiModel(
            rideId = ride?.id,
            title = ErrorMessage.fromText(day?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)).orEmpty()),
            subtitle = when {
                // The branch order decides the subtitle: the errors joined with ", ", then the
                // pending text, then the pickup time, then nothing.
                ride == null && errors.isNotEmpty() -> ErrorMessage.fromText(errors.joinToString())
                ride == null -> ErrorMessage.fromResource(R.string.series_detail_pending)
                time != null -> ErrorMessage.fromText(time.atZone(zone).format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)))
                else -> ErrorMessage.EMPTY
            },
            iconRes = when {
                ride != null -> R.drawable.ic_data_calendar
                errors.isEmpty() -> R.drawable.ic_data_clock
                else -> R.drawable.ic_close
            },
            // A date whose booking failed has nothing to open.
            enabled = ride != null || errors.isEmpty(),
        )
    }

    /**
     * Uses the location name, or else the street and number joined by a space, or else "lat, lng".
     * For example, street "Main" with no number gives "Main".
     */
    private fun com.dormeria.lib.api.models.ApiLocation.label(): String =
        locationName ?: listOfNotNull(streetName, streetNumber).joinToString(" ").ifEmpty { "$lat, $lng" }

    /**
     * The service comes from the UserModule singleton each time the factory creates a view model.
     */
    class Factory(private val seriesId: RideSeriesId) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            BookingSeriesDetailViewModel(seriesId, UserModule.instance().backendService()) as T
    }
}
