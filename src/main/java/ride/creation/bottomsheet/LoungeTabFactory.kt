/*
 * Creates LoungeTab instances that share the given view model, one per endpoint kind; each call
 * returns a new tab.
 */
package ride.creation.bottomsheet

import booking.BookingViewModel
import endpoints.EndpointKind

class LoungeTabFactory {
    fun arrivalItem(viewModel: BookingViewModel): LoungeTab {
        return LoungeTab(viewModel = viewModel, lounge = EndpointKind.Arrival)
    }

    fun departureItem(viewModel: BookingViewModel): LoungeTab {
        return LoungeTab(viewModel = viewModel, lounge = EndpointKind.Departure)
    }
}
