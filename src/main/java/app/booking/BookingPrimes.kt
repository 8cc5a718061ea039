package app.booking

import app.payment.selection.SelectionSignal
import com.dormeria.lib.api.models.ApiAnnouncement
import de.halfbit.knot3.ActionsBuilder
import de.halfbit.knot3.Effect
import de.halfbit.knot3.PrimeBuilder
import de.halfbit.knot3.Watcher
import knot.ActionEffectBinding
import notification.Notification

// The reducer and action helpers the booking features register their primes with.

/** The state as it is, with no action. */
internal fun <S : Any, A : Any> PrimeBuilder.ChangesBuilder<S, *, A>.only(state: S): Effect<S, A> = state.only

internal fun <S : Any, A : Any> PrimeBuilder.ChangesBuilder<S, *, A>.keep(state: S): Effect<S, A> = state.only

/** The state, and one action for the knot to run. */
internal fun <S : Any, A : Any> PrimeBuilder.ChangesBuilder<S, *, A>.withAction(state: S, action: A?): Effect<S, A> =
    state + action

/** The same, as callers name the action `actions`. */
@JvmName("withActions")
internal fun <S : Any, A : Any> PrimeBuilder.ChangesBuilder<S, *, A>.withAction(state: S, actions: A): Effect<S, A> = state + actions

internal fun <S : Any, A : Any> PrimeBuilder.ChangesBuilder<S, *, A>.keepWith(state: S, action: A): Effect<S, A> = state + action

internal fun <S : Any, A : Any> PrimeBuilder.ChangesBuilder<S, *, A>.reduceWith(state: S, action: A): Effect<S, A> = state + action

/** Runs [effect] with each action of type [A]; nothing goes back to the knot. */
@Suppress("UNCHECKED_CAST")
internal inline fun <reified A : Any> ActionsBuilder<*, *>.bind(noinline effect: (A) -> Unit) =
    (this as ActionsBuilder<Any, Any>).watch(Watcher(A::class.java, effect))

@Suppress("UNCHECKED_CAST")
internal fun <A : Any> ActionsBuilder<*, *>.bindEffect(binding: ActionEffectBinding<A>) =
    (this as ActionsBuilder<Any, Any>).watch(Watcher(binding.type, binding.effect))

/** An action of the booking knot that carries a signal for the booking screen. */
sealed class PersonalDiscountSource {
    data class Signal(val value: SelectionSignal) : PersonalDiscountSource()

    /** The followed ride was assigned a vehicle and is paid with [selection] (OfferedAreaMapper). */
    data class Success(val selection: selection.PaymentSelection) : PersonalDiscountSource()
}

/** A notification the booking found, to be sent. */
internal data class NotificationShown(val notification: Notification) {
    /** From a lookup that hands its result back untyped. */
    constructor(found: Any) : this(found as Notification)
}

internal data class DismissAction(val notification: Notification)

/** The announcements of the product the step books. */
internal object AnnouncementMapper {
    fun toAnnouncements(items: List<ApiAnnouncement>): List<Notification> = items.toAnnouncements()
}

/** What a step shows besides the booking: the announcements of its product. */
internal class StepMeta(val items: List<ApiAnnouncement>)

internal val ride.BookingStep.ProductSelection.meta: StepMeta get() = StepMeta(product.announcements)
