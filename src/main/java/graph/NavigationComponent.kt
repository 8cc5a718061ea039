package graph

import navigation.NavigationGraph

/** Holds the navigation graph; the Application sets [instance] before any activity is created. */
class NavigationComponent(graph: NavigationGraph) {

    private val navigation = Navigation(graph)

    fun navigation(): Navigation = navigation

    class Navigation(private val graph: NavigationGraph) {
        fun graph(): NavigationGraph = graph
    }

    companion object {
        lateinit var instance: NavigationComponent

        fun get(): NavigationComponent = instance
    }
}
