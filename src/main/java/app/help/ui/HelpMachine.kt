/*
 * State machine that starts in Loading, loads help data through the loader as an event, and
 * reduces each Loaded change into a Loaded state holding that data.
 */
package app.help.ui

import app.flow.observeSuspend
import app.knot.knot

fun createMachine(loader: BaseHelpDataLoader) = knot<BaseHelpState, BaseHelpChange> {

    state {
        initial(BaseHelpState.Loading)
    }

    events {
        observeSuspend { BaseHelpChange.Loaded(loader.load()) }
    }

    changes {
        reduce { change ->
            when (change) {
                is BaseHelpChange.Loaded -> result(BaseHelpState.Loaded(change.data))
            }
        }
    }
}
