package ride.creation.bottomsheet

import androidx.compose.runtime.Composable
import app.booking.RideSeriesContent

/** A tap in the pre-booking time sheet: the date, the time, the series switch or the series' description. */
sealed interface DateTimeSelectionAction {
    data object DateClicked : DateTimeSelectionAction
    data object TimeClicked : DateTimeSelectionAction
    data class UserEnabledChanged(val isUserEnabled: Boolean) : DateTimeSelectionAction
    data object CloseClicked : DateTimeSelectionAction
}

/** The same taps as the binder names them. */
sealed interface PrebookingState {
    /** The date. */
    data object Idle : PrebookingState
    /** The time. */
    data object Loading : PrebookingState
    /** The series switched on or off. */
    data class Success(val isExpanded: Boolean) : PrebookingState
    /** The series' description. */
    data object Up : PrebookingState
}

internal val RideSeriesContent.isUserEnabled: Boolean get() = userEnabled

internal val RideSeriesContent.description get() = subText

/** The date [title], the time [subtitle] and the series [content], if offered; taps go to [onState]. */
@Composable
internal fun PrebookingTimeSelection(
    title: String,
    subtitle: String,
    content: RideSeriesContent?,
    onState: (PrebookingState) -> Unit,
) = PrebookingTimeSelectionContent(
    timeText = subtitle,
    dateText = title,
    rideSeries = content,
    onClick = {
        onState(
            when (it) {
                DateTimeSelectionAction.DateClicked -> PrebookingState.Idle
                DateTimeSelectionAction.TimeClicked -> PrebookingState.Loading
                is DateTimeSelectionAction.UserEnabledChanged -> PrebookingState.Success(it.isUserEnabled)
                DateTimeSelectionAction.CloseClicked -> PrebookingState.Up
            }
        )
    },
)
