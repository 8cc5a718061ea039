package routing

import navigation.NavigationGraph

/** Implemented by the activity; the workflow container looks screens up in its graph. */
interface NavigationGraphProvider {

    fun getNavigationGraph(): NavigationGraph
}
