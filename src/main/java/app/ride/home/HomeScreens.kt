package app.ride.home

import com.dormeria.feature.ride.creation.StartData

/** Builds the home map's view model for the data a map screen starts with. */
internal fun interface HomeScreenGraph {
    fun homeScreen(startData: StartData): HomeScreenViewModel
}

/** The home map's graph, set by the application before the first map screen is shown. */
internal object HomeScreens {
    lateinit var graph: HomeScreenGraph
}
