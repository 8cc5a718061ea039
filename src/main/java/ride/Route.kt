package ride

/** The step whose product's announcements the booking shows: the product is chosen. */
typealias Route = BookingStep.ProductSelection
