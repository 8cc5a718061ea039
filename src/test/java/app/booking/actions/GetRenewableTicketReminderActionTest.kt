/*
 * Checks which renewable voucher GetRenewableTicketReminderAction reminds of, with its clock fixed
 * at now. bootstrapListing serves the real bootstrap with a chosen renewable voucher list, and
 * reminderId runs the action against a SyncEngine reporting a given list of active vouchers, or
 * null. In the cases tested, a window starting an hour later and one ending exactly at now are
 * skipped, one starting at now is picked, and an active copy of that voucher that is no longer
 * renewable leaves no reminder.
 */
package app.booking.actions

import app.sync.SyncEngine
import bootstrap.BootstrapRepository
import com.dormeria.lib.api.models.ApiBody
import com.dormeria.lib.api.models.ApiMoney
import com.dormeria.lib.api.models.ApiTicketingProductResponse
import com.dormeria.lib.api.models.ApiTicketingVoucherResponse
import com.dormeria.lib.api.models.ApiTicketingVoucherResponse.RenewalInformation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.PassengerApi
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import retrofit2.Response
import time.display.TimeProvider
import java.lang.reflect.Proxy
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset

@RunWith(RobolectricTestRunner::class)
class GetRenewableTicketReminderActionTest {
    private val server = PassengerApiServer().start()
    /**
     * A fixed instant: every voucher window is built relative to it, and reminderId fixes the
     * action's clock at it.
     */
    private val now = Instant.parse("2026-03-01T12:00:00Z")

    @After
    fun stop() = server.close()

    /**
     * An active voucher at a fixed price whose RenewalInformation holds the renewable flag and the
     * window bounds from and until, either of which may be null.
     */
    private fun voucher(id: String, from: Instant?, until: Instant?, renewable: Boolean = true) = ApiTicketingVoucherResponse(
        id, ApiTicketingVoucherResponse.VoucherState.ACTIVE, ApiMoney(790, "EUR"),
        ApiTicketingProductResponse("day", "Day ticket", price = ApiMoney(790, "EUR")), null,
        RenewalInformation(renewable, from, until),
    )

    /** The server's bootstrap, listing [renewable] as the user's renewable vouchers. */
    private fun bootstrapListing(renewable: List<ApiTicketingVoucherResponse>): BootstrapRepository {
        // The real bootstrap is fetched once from the local server, so only
        // renewableTicketingVouchers differs from what the server serves.
        val bootstrap = runBlocking { (SignedInPassenger(server).service.getBootstrap() as ApiResult.Success).value }
        // The proxy ignores the method and its arguments and returns the same successful body on
        // every call, so any request the repository makes yields this bootstrap.
        val api = Proxy.newProxyInstance(PassengerApi::class.java.classLoader, arrayOf(PassengerApi::class.java)) { _, _, _ ->
            Response.success(ApiBody(bootstrap.copy(renewableTicketingVouchers = renewable)))
        } as PassengerApi
        return BootstrapRepository(IokiService(api, { "token" }))
    }

    private fun reminderId(repository: BootstrapRepository, active: List<ApiTicketingVoucherResponse>?) = runBlocking {
        // Only activeTicketingVouchers is overridden; it returns the list given, including null.
        val sync = object : SyncEngine {
            override suspend fun activeTicketingVouchers() = active
        }
        // Only the reminder's id is compared, null when refresh gives no reminder; the assertions
        // show it is built from the voucher id.
        GetRenewableTicketReminderAction(repository, sync, TimeProvider.system(Clock.fixed(now, ZoneOffset.UTC))).refresh()?.id
    }

    @Test
    fun remindsOfTheFirstVoucherWhoseRenewalWindowIsOpenAndStillRenewable() {
        val later = voucher("later", now.plusSeconds(3600), null)
        val past = voucher("past", null, now)
        val open = voucher("open", now, now.plusSeconds(60))
        // The open window is listed last, so picking it shows the earlier entries were skipped
        // rather than the first one taken.
        val repository = bootstrapListing(listOf(later, past, open))
        // Both with no active list from sync and with an active list holding the same still
        // renewable voucher, the open voucher is reminded of.
        assertEquals("renewable_ticket_open", reminderId(repository, null))
        assertEquals("renewable_ticket_open", reminderId(repository, listOf(open)))
        // Renewed since the bootstrap was loaded: the server no longer offers its renewal.
        assertNull(reminderId(repository, listOf(voucher("open", now, now.plusSeconds(60), renewable = false))))
    }
}
