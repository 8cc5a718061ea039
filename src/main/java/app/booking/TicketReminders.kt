package app.booking

import app.booking.model.Passenger
import com.dormeria.lib.api.models.ApiProduct
import extras.Extra
import ride.RideState

/** Accepting and rejecting the ticket reminder, as its presenter names them. */
internal interface ReminderCallbacks : TicketReminderActions {
    fun onEnableTicket()

    fun onReminderDismissed()

    override fun acceptTicketReminder() = onEnableTicket()

    override fun rejectTicketReminder() = onReminderDismissed()
}

/** What the loaded product offers its passengers. */
internal val RideState.PaymentSelectionLoaded.offer: ApiProduct get() = product

internal val ApiProduct.options: List<ApiProduct.PassengerOption> get() = passengerOptions

/** The passenger's options with a value. */
internal val Passenger.extras: List<Extra> get() = options.map { (slug, value) -> Extra(slug, value) }

/** The passenger with [extras] as its options; an option without a value is left out. */
internal fun Passenger.copy(extras: List<Extra>): Passenger =
    copy(options = extras.mapNotNull { extra -> extra.value?.let { extra.slug to it } }.toMap())
