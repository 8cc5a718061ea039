package com.dormeria.feature.ride.creation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ride.home.HomeScreens

/** Builds the booking map's view model for [startData] from the application's home map graph. */
class StartDataViewModelFactory(private val startData: StartData) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.cast(HomeScreens.graph.homeScreen(startData)) as T
}
