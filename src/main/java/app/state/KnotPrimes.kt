package app.state

import de.halfbit.knot3.Effect
import de.halfbit.knot3.Performer
import de.halfbit.knot3.PrimeBuilder
import knot.ActionsBuilder
import knot.performers
import ride.RideState
import kotlin.reflect.KClass

/**
 * The booking knot's prime, given its changes as a [knot.PrimeBuilder.ChangesBuilder] function
 * object (as [TrackingToggle] registers them). A reducer runs only while the knot's state is of
 * the type it takes; otherwise the state stays as it is.
 */
internal fun PrimeBuilder<RideState, Any, Any>.changes(block: (knot.PrimeBuilder.ChangesBuilder) -> Unit) {
    val builder = knot.PrimeBuilder.ChangesBuilder().also(block)
    changes {
        builder.reducers.forEach { (type, reducer) ->
            @Suppress("UNCHECKED_CAST")
            reduce(type as KClass<Any>) { change ->
                val result = reducer(this, change)
                if (result == null) Effect.WithAction(this, null) else Effect.WithAction(result.state as RideState, result.action)
            }
        }
    }
}

/** The booking knot's prime, given its action bindings as an [ActionsBuilder] function object. */
internal fun PrimeBuilder<RideState, Any, Any>.actions(block: (ActionsBuilder) -> Unit) {
    val builder = ActionsBuilder().also(block)
    actions {
        builder.performers().forEach { binding ->
            @Suppress("UNCHECKED_CAST")
            perform(Performer(binding.type as Class<Any>, binding.perform))
        }
    }
}
