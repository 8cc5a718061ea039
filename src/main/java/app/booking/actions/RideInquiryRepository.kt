/*
 * Sends a ride inquiry for a product and a booking summary. The request carries the summary's
 * departure and arrival points, each stamped with the summary time converted for that endpoint
 * kind. handle() routes the API outcome to one of four lambdas. A response counts as success only
 * when its d() is empty, and then becomes an Inquiry. Otherwise only its assistance data is kept.
 * The helper methods read only their arguments.
 */
package app.booking.actions

import state.Assistance as AssistanceInfo
import booking.BookingConstraints
import endpoints.EndpointKind
import location.SettingValue.Location
import app.booking.model.StationConverter
import app.booking.actions.SummaryTypes.Inquiry
import app.booking.actions.SummaryTypes.InquiryResult
import app.booking.actions.SummaryTypes.Summary
import app.log.logError
import app.log.logWarning
import result.Result as Result2
import app.time.toInstant
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideInquiryRequest
import com.dormeria.lib.api.models.ApiRideInquiryResponse
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.handle
import passenger.api.logApiError
import passenger.api.toFailureMessage
import java.time.Instant

class RideInquiryRepository(
    private val iokiService: IokiService
) : SummaryTypes {

    override suspend fun inquire(product: ApiProduct, summary: Summary): Result2<Inquiry, InquiryResult> {
        return iokiService.postRideInquiry(ApiRideInquiryRequest(
            product.id,
            toRideLocation(getDeparturePoint(summary), summary.time.toInstant(EndpointKind.Departure)),
            toRideLocation(getArrivalPoint(summary), summary.time.toInstant(EndpointKind.Arrival))
        )).handle(
            { inquiryResponse: ApiRideInquiryResponse ->
                if (inquiryResponse.d().isEmpty()) {
                    buildInquiryResult(inquiryResponse, product).asSuccess()
                } else {
                    // A non-empty d() turns an otherwise successful response into an
                    // AssistanceOnly failure that holds only the first assistance entry.
                    buildAssistanceResult(inquiryResponse).asFailure()
                }
            },
            { apiError ->
                logApiError(apiError, InquiryFailedMessage)
                // An API error keeps its failure message. An exception below produces Error(null),
                // and an invalid code produces Unspecified.
                InquiryResult.Error(apiError.toFailureMessage()).asFailure<InquiryResult, InquiryResult.Error>()
            },
            { failure: ApiResult.Failure.ApiInvalidCode ->
                logWarning(failure.throwable) { "Ride inquiry failed" }
                InquiryResult.Unspecified.asFailure<InquiryResult, InquiryResult.Unspecified>()
            },
            { exception ->
                logError(exception.throwable) { "Ride inquiry failed" }
                InquiryResult.Error(null).asFailure<InquiryResult, InquiryResult.Error>()
            }
        )
    }

    /**
     * A null limit stays null, and the converter is not called.
     */
    private fun toDistanceLimit(product: ApiProduct, distanceLimit: Int?): BookingConstraints? {
        return distanceLimit?.let { StationConverter.convert(product, it) }
    }

    /**
     * Each field is read null-safely, so a missing endpoint still yields a Location with only the
     * time set. The fifth field is always sent as null.
     */
    private fun toRideLocation(location: Location?, time: Instant) = ApiRideInquiryRequest.Location(
        location?.point?.lat,
        location?.point?.lng,
        location?.name,
        location?.street,
        null,
        location?.city,
        location?.region,
        location?.countryCode,
        location?.postalCode,
        time
    )

    /**
     * Origin and Destination summaries both supply a departure and Time supplies none. For
     * example, a Time summary sends two locations with null coordinates.
     */
    private fun getDeparturePoint(summary: Summary): Location? {
        return when (summary) {
            is Summary.Origin -> summary.origin
            is Summary.Destination -> summary.origin
            is Summary.Time -> null
        }
    }

    /**
     * Only a Destination summary carries an arrival point.
     */
    private fun getArrivalPoint(summary: Summary): Location? {
        return when (summary) {
            is Summary.Destination -> summary.destination
            is Summary.Time,
            is Summary.Origin -> null
        }
    }

    private fun ApiRideInquiryResponse.Assistance.toAssistance(): AssistanceInfo {
        return AssistanceInfo(c(), b(), a())
    }

    private fun buildInquiryResult(
        response: ApiRideInquiryResponse,
        product: ApiProduct
    ): Inquiry {
        // c() supplies the first two Inquiry values and the raw distance limit. Assistance entries
        // after the first are dropped.
        return response.c().let {
            Inquiry(
                it.a(),
                it.b(),
                toDistanceLimit(product, it.c()),
                response.a().firstOrNull()?.toAssistance()
            )
        }
    }

    private fun buildAssistanceResult(response: ApiRideInquiryResponse): InquiryResult.AssistanceOnly {
        return InquiryResult.AssistanceOnly(response.a().firstOrNull()?.toAssistance())
    }

    private object InquiryFailedMessage : Function0<String> {
        override fun invoke() = "Ride inquiry failed"
    }
}
