/*
 * Builds a ride request from the settled booking, sends it with IokiService.createRide and maps
 * the outcome into Result. Only one end of the request gets a time: the origin for a departure,
 * the destination for an arrival, neither for now. HTTP failures are sorted by their error codes.
 * An invalid-code failure is logged as a warning and gives an Error with no message. An
 * expired-code failure is logged as an error and gives Unexpected. This run never produces
 * Aborted.
 */
package app.booking.actions

import app.booking.model.BookingOptions
import app.booking.model.BookingTime
import app.log.logError
import app.log.logWarning
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiOption
import com.dormeria.lib.api.models.ApiRideRequest
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import location.SettingValue
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.handle
import passenger.api.toFailureMessage
import text.Text

/** Creates the ride on the server from what the booking settled. */
class CreateRideAction(private val iokiService: IokiService) {

    suspend fun run(
        productId: String,
        bookingTime: BookingTime,
        origin: SettingValue.Location,
        destination: SettingValue.Location,
        options: BookingOptions,
    ): Result {
        // Now yields null. A departure or arrival passes its instant, which is then set on just
        // the matching end below.
        val time = when (bookingTime) {
            BookingTime.Now -> null
            is BookingTime.Departure -> bookingTime.time
            is BookingTime.Arrival -> bookingTime.time
        }
        // Each passenger's option map becomes ApiOption pairs. A ride option whose value is null
        // is dropped, so it is never sent as an empty option.
        val request = ApiRideRequest(
            productId = productId,
            passengers = options.passengers.map { passenger ->
                ApiZalnoTroRequest(
                    passenger.type,
                    passenger.options.map { (slug, value) -> ApiOption(slug, value) },
                    passenger.firstName,
                    passenger.lastName,
                )
            },
            options = options.rideOptions.mapNotNull { option -> option.value?.let { ApiOption(option.id, it) } },
            origin = origin.toApiLocation(time.takeIf { bookingTime is BookingTime.Departure }),
            destination = destination.toApiLocation(time.takeIf { bookingTime is BookingTime.Arrival }),
        )
        // Success keeps only the new ride's id. Each failure kind has its own lambda, chosen by
        // its parameter type.
        return iokiService.createRide(request).handle(
            { ride -> Result.Success(ride.id) },
            { failure: ApiResult.Failure.Http ->
                val codes = (failure as? ApiResult.Failure.Http.ApiHttpFailure)?.errors.orEmpty().map { it.code }
                when {
                    // Only an ApiHttpFailure carries error codes, so any other HTTP failure falls
                    // to the generic message. The checks run in order: if both codes come back,
                    // OutstandingPayments wins over UserEmailMissing.
                    OUTSTANDING_PAYMENTS in codes -> Result.Failure.OutstandingPayments
                    USER_EMAIL_MISSING in codes -> Result.Failure.UserEmailMissing
                    else -> Result.Failure.Error(failure.toFailureMessage())
                }
            },
            { failure: ApiResult.Failure.ApiInvalidCode ->
                logWarning(failure.throwable) { "Ride creation failed" }
                // Without a message, the caller shows nothing specific for this failure.
                Result.Failure.Error(null)
            },
            { failure: ApiResult.Failure.ApiExpiredCode ->
                logError(failure.throwable) { "Ride creation failed" }
                // The throwable is passed on, so the caller can treat this failure apart from an
                // ordinary error.
                Result.Failure.Unexpected(failure.throwable)
            },
        )
    }

    /**
     * Region fills the county and countryCode fills the country. The time is null on every end
     * except the one the booking time names.
     */
    private fun SettingValue.Location.toApiLocation(time: java.time.Instant?) = ApiLocation(
        lat = point.latitude,
        lng = point.longitude,
        locationName = name,
        streetName = street,
        postalCode = postalCode,
        city = city,
        county = region,
        country = countryCode,
        time = time,
    )

    /**
     * Either the created ride's id or one of the failure kinds below.
     */
    sealed class Result {
        data class Success(val rideId: String) : Result()

        sealed class Failure : Result() {
            /**
             * The message is null for an invalid-code failure and set for an HTTP failure.
             */
            data class Error(val message: Text?) : Failure()

            /** The user stopped the creation; nothing is shown. */
            data object Aborted : Failure()

            data object OutstandingPayments : Failure()

            data object UserEmailMissing : Failure()

            data class Unexpected(val throwable: Throwable) : Failure()
        }
    }

    /**
     * These are matched against the codes in an ApiHttpFailure's error list.
     */
    private companion object {
        const val OUTSTANDING_PAYMENTS = "outstanding_payments"
        const val USER_EMAIL_MISSING = "user_email_missing"
    }
}
