package app.flow

import de.halfbit.knot3.EventsBuilder
import de.halfbit.knot3.SourcesBuilder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxMaybe

/** A knot's event from a suspending call, run once on Dispatchers.IO; a cancelled call gives none. */
fun EventsBuilder<*>.observeSuspend(suspendSource: suspend () -> Any?) =
    (this as SourcesBuilder).source {
        rxMaybe(Dispatchers.IO) {
            try {
                suspendSource()
            } catch (e: CancellationException) {
                null
            }
        }.toObservable()
    }
