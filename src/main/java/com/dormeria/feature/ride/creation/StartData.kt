package com.dormeria.feature.ride.creation

import resolvable.Resolvable

/** What the booking map starts with: a partner, the ride's ends, stops and time, or a solution to show. */
data class StartData(
    val partnerId: String? = null,
    val pickupLocation: Resolvable? = null,
    val destinationLocation: Resolvable? = null,
    val stops: Resolvable? = null,
    val mobilityProviderOnboardingId: String? = null,
    val mobilitySolutionId: String? = null,
    val time: app.booking.model.BookingTime? = null,
)
