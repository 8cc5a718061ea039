/*
 * Gives the inquiry response and its nested types short accessor names, adds helpers that wrap a
 * value as a success or a failure Result, and adds lat and lng aliases on GeoPoint.
 */
package app.booking.actions

import com.dormeria.lib.api.models.ApiArea
import com.dormeria.lib.api.models.ApiRideInquiryResponse
import com.dormeria.lib.api.models.PassengerApiArea
import geo.GeoPoint
import result.Result

// The inquiry response under the short member names the repository reads.
internal fun ApiRideInquiryResponse.a(): List<ApiRideInquiryResponse.Assistance> = assistances
internal fun ApiRideInquiryResponse.c(): ApiRideInquiryResponse.Constraints = constraints
/**
 * Returns the response's error strings unchanged.
 */
internal fun ApiRideInquiryResponse.d(): List<String> = errors

internal fun ApiRideInquiryResponse.Constraints.a(): ApiArea? = area
internal fun ApiRideInquiryResponse.Constraints.b(): PassengerApiArea? = drtArea
internal fun ApiRideInquiryResponse.Constraints.c(): Int? = maxPassengers

internal fun ApiRideInquiryResponse.Assistance.a(): String? = href
internal fun ApiRideInquiryResponse.Assistance.b(): String = text
internal fun ApiRideInquiryResponse.Assistance.c(): String = title

/**
 * Wraps the receiver as a success whose failure type is Nothing.
 */
internal fun <T> T.asSuccess(): Result<T, Nothing> = Result.Success(this)

/**
 * F must be a subtype of E, so a specific failure comes out typed with the wider error type E.
 */
internal fun <E, F : E> F.asFailure(): Result<Nothing, E> = Result.Failure(this)

/**
 * Plain aliases for latitude and longitude.
 */
internal val GeoPoint.lat: Double get() = latitude
internal val GeoPoint.lng: Double get() = longitude
