package booking

/** The bootstrap data (products, provider), as the ride screen's component takes it. */
typealias BookingServiceLocator = y9.MapModule
