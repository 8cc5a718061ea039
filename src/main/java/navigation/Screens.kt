package navigation

import feature.usertickets.ui.UserTicketsFragment

/**
 * The app's screens, one line per destination type: `screen(Destination::class.java) { Fragment() }`.
 * A destination without a line opens an empty workflow (WorkflowFragment logs "No screen for …").
 */
fun NavigationGraph.Builder.appScreens(): NavigationGraph.Builder = this
    .screen(MyTicketsDestination::class.java) { UserTicketsFragment() }
