package app.booking.actions

import app.sync.SyncEngine
import bootstrap.BootstrapRepository
import com.dormeria.lib.api.models.ApiTicketingVoucherResponse
import notification.Notification
import text.ErrorMessage
import time.display.TimeProvider
import java.time.Instant

/**
 * The reminder to renew a ticket: the first voucher the bootstrap lists as renewable whose renewal
 * window is open now. The user's active vouchers are read again first, so one renewed since the
 * bootstrap was loaded is left out; when they can't be read, the bootstrap's list counts.
 */
class GetRenewableTicketReminderAction(
    private val bootstrapRepository: BootstrapRepository,
    private val syncEngine: SyncEngine,
    private val timeProvider: TimeProvider,
) : Refresher {

    override suspend fun refresh(): Notification? {
        val now = timeProvider.now()
        val renewable = bootstrapRepository.getBootstrapResponse()?.renewableTicketingVouchers
            ?.filter { it.isRenewableAt(now) }
            ?.takeIf { it.isNotEmpty() }
            ?: return null
        val current = syncEngine.activeTicketingVouchers()
        val voucher = renewable.firstOrNull { voucher ->
            current == null || current.any { it.id == voucher.id && it.isRenewableAt(now) }
        } ?: return null
        return Notification(
            id = "renewable_ticket_${voucher.id}",
            type = Notification.NotificationType.INFO,
            title = ErrorMessage.fromResource(R.string.ticket_renewal_reminder_title),
            message = ErrorMessage.fromResource(R.string.ticket_renewal_reminder_message, voucher.product?.name.orEmpty()),
            isRecurring = false,
            secondaryAction = null,
        )
    }

    private fun ApiTicketingVoucherResponse.isRenewableAt(now: Instant): Boolean =
        renewalInformation.renewable &&
            renewalInformation.validFrom?.let { !now.isBefore(it) } != false &&
            renewalInformation.validUntil?.let { now.isBefore(it) } != false
}
