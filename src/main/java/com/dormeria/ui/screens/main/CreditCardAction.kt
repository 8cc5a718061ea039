package com.dormeria.ui.screens.main

import menu.Criteria
import rides.RideDataSource

/** The changes of the drawer store. */
sealed class CreditCardAction {
    /** Start loading the profile. */
    data object GrantRequest : CreditCardAction()

    /** The profile was loaded. */
    data class DeclineRequest(
        val userName: String,
        val email: String,
        val avatarUrl: RideDataSource.ProfileImage?,
        val rideId: String,
        val hasUnreadMessages: Boolean,
        val menuItems: List<Criteria>
    ) : CreditCardAction()

    /** Loading failed. */
    data object Reload : CreditCardAction()

    /** Open the profile page. */
    data object ResultRequest : CreditCardAction()

    /** Reload the products. */
    data object Dismiss : CreditCardAction()
}
