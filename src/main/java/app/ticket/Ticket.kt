package app.ticket

import com.dormeria.lib.api.models.ApiTicketingVoucherResponse

/** A ticket of a ticketing voucher: its link and validity. */
typealias Ticket = ApiTicketingVoucherResponse.Ticket
