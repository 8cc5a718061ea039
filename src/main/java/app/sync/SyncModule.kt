package app.sync

import com.dormeria.lib.api.models.ApiTicketingVoucherResponse
import passenger.api.ApiResult
import passenger.api.IokiService

/** Reads what changes on the server while the app runs, fresh on each call. */
interface SyncEngine {
    /** The user's active ticketing vouchers, or null when the server can't be reached. */
    suspend fun activeTicketingVouchers(): List<ApiTicketingVoucherResponse>?
}

/** Asks the passenger API for the first page of the user's active vouchers. */
class ApiSyncEngine(private val iokiService: IokiService) : SyncEngine {
    override suspend fun activeTicketingVouchers(): List<ApiTicketingVoucherResponse>? =
        (iokiService.getUserTicketingVouchers(active = true, page = 1) as? ApiResult.Success)?.value
}

/** Gives the home map's graph its [SyncEngine]. */
class SyncModule(iokiService: IokiService) {
    private val syncEngine: SyncEngine = ApiSyncEngine(iokiService)

    fun syncEngine(): SyncEngine = syncEngine
}
