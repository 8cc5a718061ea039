package app.booking.actions

import app.booking.model.BookingTime
import booking.BookingConstraints
import com.dormeria.lib.api.models.ApiArea
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.PassengerApiArea
import location.SettingValue
import result.Result
import state.Assistance
import text.ErrorMessage

/** Inquires a ride for a product: is a ride with these values possible, and within which bounds. */
interface SummaryTypes {

    suspend fun inquire(product: ApiProduct, summary: Summary): Result<Inquiry, InquiryResult>

    /** The values inquired: the time, then the origin, then the destination as the steps settle them. */
    sealed class Summary {
        abstract val time: BookingTime

        data class Time(override val time: BookingTime) : Summary()

        data class Origin(override val time: BookingTime, val origin: SettingValue.Location) : Summary()

        data class Destination(
            override val time: BookingTime,
            val origin: SettingValue.Location,
            val destination: SettingValue.Location,
        ) : Summary()

        // The summaries under the names a step's summary (RideStateUtils' toSummary) builds them by;
        // the locations it reads are the booking's own (location.SettingValue.Location).
        companion object {
            fun BookingOnly(time: BookingTime): Summary = Time(time)

            fun WithOrigin(time: BookingTime, origin: app.settings.SettingValue.Location): Summary =
                Origin(time, origin as SettingValue.Location)

            fun Complete(
                time: BookingTime,
                origin: app.settings.SettingValue.Location,
                destination: app.settings.SettingValue.Location,
            ): Summary = Destination(time, origin as SettingValue.Location, destination as SettingValue.Location)
        }
    }

    /** The answer: the area the ride may use and the constraints of the booking, if any. */
    data class Inquiry(
        val area: ApiArea?,
        val drtArea: PassengerApiArea?,
        val constraints: BookingConstraints?,
        val assistance: Assistance?,
    )

    /** Why no ride can be inquired: the server asks for assistance, gave an error, or none is known. */
    sealed class InquiryResult {
        data class AssistanceOnly(val assistance: Assistance?) : InquiryResult()

        data class Error(val message: ErrorMessage?) : InquiryResult()

        data object Unspecified : InquiryResult()
    }
}
