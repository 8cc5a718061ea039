/*
 * Books a ride, paying first when a payment method is given; in that case the purchase action
 * supplies a token before the booking is sent. Booking goes through Retryable, which starts from
 * the caller's ride version and uses a ride fetch as its retry source. A 409 reply is thrown as a
 * conflict exception for it, and other failures become FetchResult errors.
 */
package app.bootstrap

import io.reactivex.rxjava3.core.Single
import androidx.fragment.app.Fragment
import app.log.LogLevel
import app.log.Logger
import app.payment.PaymentMethodMapper
import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiBookingRequest
import mg.a0_2
import passenger.api.IokiService
import passenger.api.Retryable
import passenger.api.failureMessage
import passenger.api.fold
import passenger.api.logApiFailure
import ug.o_2
import Cf.x

class ElreVoUseCase(
    private val purchaseAction: PurchaseAction,
    private val iokiService: IokiService,
) : PurchaseRideAction {

    /**
     * Single.defer runs startBooking again on each subscription, so no payment or booking starts
     * before subscribe, and a resubscription repeats the whole flow.
     */
    override fun purchaseRide(
        hostFragment: Fragment,
        rideId: String,
        solutionId: String?,
        rideVersion: Int,
        paymentMethod: PaymentMethod?,
    ): Single<FetchResult> =
        Single.defer {
            startBooking(
                paymentMethod = paymentMethod,
                owner = this,
                hostFragment = hostFragment,
                rideId = rideId,
                rideVersion = rideVersion,
                solutionId = solutionId,
            )
        }

    /**
     * Maps the createBooking reply to a FetchResult through four fold branches: success gives
     * Success(Unit), and the other three give UnknownError with the failure message,
     * ConnectivityError, or UnknownError(null).
     */
    private fun sendBookingRequest(
        rideId: String,
        request: ApiBookingRequest,
    ): Single<FetchResult> =
        o_2.b(a0_2.d()) {
            iokiService
                .createBooking(rideId, request)
                .fold(
                    { FetchResult.Success(Unit) },
                    { error ->
                        // A conflict is rethrown so that the retry can reload the ride
                        if (error.statusCode == 409) {
                            throw Retryable.ConflictException
                        } else {
                            // Only non-409 errors reach this log, so conflicts are not logged
                            // here.
                            logApiFailure(this, error) { "Failed to create booking" }
                            FetchResult.UnknownError(failureMessage(error))
                        }
                    },
                    { error ->
                        if (Logger.isLoggable(LogLevel.WARN)) {
                            Logger.warn(this, "Failed to create booking. Connectivity error", error.throwable)
                        }
                        FetchResult.ConnectivityError
                    },
                    { error ->
                        if (Logger.isLoggable(LogLevel.ERROR)) {
                            Logger.error(this, "Failed to create booking", error.throwable)
                        }
                        FetchResult.UnknownError(null)
                    },
                )
        }

    /**
     * The action's rideVersion parameter shadows the method's own, so each request uses the
     * version Retryable passes in, either the caller's from singleFor or whatever retryFor yields.
     */
    private fun bookRide(
        rideId: String,
        rideVersion: Int,
        solutionId: String?,
        paymentMethod: PaymentMethod?,
        token: String?,
    ): Single<FetchResult> =
        Retryable
            .retry(
                singleFor = { Single.just(rideVersion) },
                retryFor = { RideFetcher.fetchRide(iokiService, rideId) },
                action = { rideVersion ->
                    val request = ApiBookingRequest(
                        rideVersion,
                        solutionId,
                        paymentMethod?.let(PaymentMethodMapper::toApiPaymentMethod),
                        token,
                    )
                    sendBookingRequest(rideId, request)
                },
            )
            .x(::toFailureState)

    /**
     * Drops the throwable, so its details never reach the result.
     */
    private fun toFailureState(throwable: Throwable): FetchResult {
        return FetchResult.UnknownError(null)
    }

    /**
     * Works only through owner, which purchaseRide sets to this.
     */
    private fun startBooking(
        paymentMethod: PaymentMethod?,
        owner: ElreVoUseCase,
        hostFragment: Fragment,
        rideId: String,
        rideVersion: Int,
        solutionId: String?,
    ): Single<FetchResult> {
        return if (paymentMethod != null) {
            owner.purchaseAction.purchase(hostFragment, paymentMethod) { token ->
                owner.bookRide(rideId, rideVersion, solutionId, paymentMethod, token)
            }
        } else {
            // No purchase step runs on this path, so there is no token, and the request carries
            // neither a token nor a payment method.
            return owner.bookRide(
                rideId = rideId,
                rideVersion = rideVersion,
                solutionId = solutionId,
                paymentMethod = null,
                token = null,
            )
        }
    }
}
