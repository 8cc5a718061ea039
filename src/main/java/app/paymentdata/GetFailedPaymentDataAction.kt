package app.paymentdata

import apierror.ApiError
import app.bootstrap.FindPreferredPaymentMethodAction
import app.payment.PaymentRepository
import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiRideResponse
import money.Money
import passenger.api.ApiResult
import passenger.api.IokiService
import result.Result

/** What the user owes for rides whose payment failed, and the payment methods to pay it with. */
data class FailedPaymentData(
    val item: Money,
    val rides: List<FailedRide>,
    val defaultPaymentMethod: PaymentMethod?,
    val paymentMethods: List<PaymentMethod>,
)

/** A ride whose fare is owed. */
data class FailedRide(val rideId: String, val ride: ApiRideResponse, val price: Money)

fun interface GetFailedPaymentDataAction {
    suspend operator fun invoke(): Result<FailedPaymentData, ApiError>
}

/** The rides with failed payments from the bootstrap; the stored payment methods can pay them. */
class FailedPaymentDataLoader(
    private val iokiService: IokiService,
    private val paymentRepository: PaymentRepository,
    private val findPreferredPaymentMethodAction: FindPreferredPaymentMethodAction,
) : GetFailedPaymentDataAction {
    override suspend fun invoke(): Result<FailedPaymentData, ApiError> {
        val bootstrap = iokiService.getBootstrap() as? ApiResult.Success ?: return ApiError.unknownFailure()
        val methods = when (val result = paymentRepository.getPaymentMethods()) {
            is Result.Success -> result.value.filter { it.id != null }
            is Result.Failure -> return result
        }
        val rides = bootstrap.value.ridesWithFailedPayments.mapNotNull { ride ->
            val price = ride.fare?.let { it.finalPrice ?: it.bookingPrice } ?: return@mapNotNull null
            FailedRide(ride.id, ride, Money(price.amount, price.currency))
        }
        val currency = rides.firstOrNull()?.price?.currency ?: return ApiError.unknownFailure()
        return Result.Success(
            FailedPaymentData(
                item = Money(rides.sumOf { it.price.amount }, currency),
                rides = rides,
                // The method chosen last on this device, or else the user's first one.
                defaultPaymentMethod = findPreferredPaymentMethodAction(methods) ?: methods.firstOrNull(),
                paymentMethods = methods,
            ),
        )
    }
}
