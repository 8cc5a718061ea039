package com.dormeria.ui.screens.main

import menu.Criteria
import rides.RideDataSource

/** The drawer's user data: nothing before the first load, then the loaded profile. */
sealed class NavigationDrawerState {
    data object InitialState : NavigationDrawerState()

    data class LoadedState(
        val userName: String,
        val email: String,
        val avatarUrl: RideDataSource.ProfileImage?,
        val rideId: String,
        val hasUnreadMessages: Boolean,
        val menuItems: List<Criteria>
    ) : NavigationDrawerState()
}
