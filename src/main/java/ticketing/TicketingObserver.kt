package ticketing

import com.dormeria.lib.api.models.ApiTicketingVoucherResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import passenger.api.ApiResult
import passenger.api.IokiService

/** Follows a ticket bought for the ride: the voucher's answers, as the server gives them. */
interface TicketingObserver {
    fun redeem(productId: String): Flow<ApiTicketingVoucherResponse>
}

/** Reads the voucher [productId] from the server; a failed read answers nothing. */
class VoucherTicketingObserver(private val service: IokiService) : TicketingObserver {
    override fun redeem(productId: String): Flow<ApiTicketingVoucherResponse> = flow {
        (service.getTicketingVoucher(productId) as? ApiResult.Success)?.let { emit(it.value) }
    }
}
