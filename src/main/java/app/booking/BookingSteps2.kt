package app.booking

import bottomsheet.SheetContent
import ride.BookingStep
import ride.RideState

// The booking's states, steps and sheet contents under the names the booking features use.

typealias Knot = knot.Knot

typealias OtherChangeEvent = RideState.OtherChangeEvent
typealias PaymentSelectionLoaded = RideState.PaymentSelectionLoaded

/** The product is chosen. */
typealias ProductItemPayload = BookingStep.ProductSelection
/** The time of the ride is chosen. */
typealias TimeSelectionStep = BookingStep.Time
/** The time of a pre-booking is chosen. */
typealias TripSearchStep = BookingStep.PrebookingTime
/** The origin is chosen. */
typealias DepartureStep = BookingStep.Origin
/** The destination is chosen. */
typealias ArrivalStep = BookingStep.Destination
/** The ride's options, fare and payment are chosen. */
typealias OptionsStep = BookingStep.Options
/** The offers of the created ride wait for a choice. */
typealias StepState = BookingStep.Offers
/** The ride is being booked or is booked. */
typealias BookingStepLoaded = BookingStep.Booking

// The sheet's content for each step
typealias ProductSelection = SheetContent
typealias PreBookingTime = SheetContent
typealias PreBookingTimeSheetContent = SheetContent
typealias SearchLocationContent = SheetContent
typealias FixedStationDestinationContent = SheetContent
typealias OptionsSheet = SheetContent
typealias OffersSheet = SheetContent
typealias BookingSheet = SheetContent
