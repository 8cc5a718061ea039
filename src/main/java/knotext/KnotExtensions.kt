package knotext

import app.log.LogLevel
import app.log.Logger
import de.halfbit.knot3.EventsBuilder
import de.halfbit.knot3.KnotBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.rx3.rxSingle

/** Logs every new state of the knot under [tag]. */
fun KnotBuilder<*, *, *>.logging(tag: String) {
    state { watchAll { if (Logger.isLoggable(LogLevel.INFO)) Logger.info(tag, "state: $it") } }
}

/** A change computed once by a suspending call, run off the caller's thread. */
fun <Change : Any> EventsBuilder<Change>.suspendSource(block: suspend () -> Change) {
    source { rxSingle(Dispatchers.IO) { block() }.toObservable() }
}

/** The changes a flow emits, collected off the caller's thread. */
fun <Change : Any> EventsBuilder<Change>.flowSource(block: () -> Flow<Change>) {
    source { block().asObservable(Dispatchers.IO) }
}
