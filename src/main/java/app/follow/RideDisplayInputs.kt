package app.follow

import android.content.res.Resources
import app.bootstrap.FormatMoneyAction
import app.bootstrap.FormatPaymentMethodAction
import app.ride.RideDetails
import app.ridestatus.RideViewState
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiOfferedSolution
import com.dormeria.lib.api.models.ApiRideResponse
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import rides.RideConfig

// What ShuttleFormatter and ProductDisplayMapper read of the ride's view state and the ride.

/** The view state's payload, as the product texts read it. */
internal val RideViewState<*>.state: Any? get() = payload

/** The resources the texts are localized with. */
internal val RideViewState<*>.locale: Resources get() = resources

/** The formatters of money and of payment methods, under the stop list's names. */
internal val RideViewState<*>.numberFormatter: FormatMoneyAction get() = formatMoneyAction
internal val RideViewState<*>.durationFormatter: FormatPaymentMethodAction get() = formatPaymentMethodAction

/** The ride's times are shown in the zone of [ApiRideResponse.timezone]. */
internal val ApiRideResponse.timeZone: ZoneId get() = timezone

/** The solution the ride was booked with. */
internal val ApiRideResponse.solution: ApiOfferedSolution? get() = bookedSolution

/** Where the passenger is dropped off, once the ride has it. */
internal val RideDetails.dropoff: ApiLocation? get() = ride?.dropoff

/** The product's ride limit: the API's product carries none, so there is none. */
internal val RideDetails.rideConfig: RideConfig? get() = null

/** Whole minutes from [now] to this time, both in [timezone]; a past time gives a negative count. */
internal fun Instant.minutes(now: OffsetDateTime, timezone: String): Int =
    ChronoUnit.MINUTES.between(now.atZoneSameInstant(ZoneId.of(timezone)), atZone(ZoneId.of(timezone))).toInt()

internal fun OffsetDateTime.minutes(now: OffsetDateTime, timezone: String): Int = toInstant().minutes(now, timezone)

/** A window of minutes, e.g. "5–12". */
internal fun asString(earliest: Int, latest: Int): String = "$earliest–$latest"
