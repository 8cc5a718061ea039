package app.referral

import app.flow.dsl.ReduceResult
import de.halfbit.knot3.ActionsBuilder
import de.halfbit.knot3.Effect
import de.halfbit.knot3.KnotBuilder
import de.halfbit.knot3.SourcesBuilder
import de.halfbit.knot3.StateBuilder
import de.halfbit.knot3.Watcher
import io.reactivex.BackpressureStrategy

/** The referrals: loading them, failed, or ready with the user's code and the code to redeem. */
sealed class ReferralState {
    data object NotStarted : ReferralState()
    data object Loading : ReferralState()
    data object Failed : ReferralState()

    data class Ready(val name: String, val discounts: PersonalDiscountsState, val redeem: DateStringRes) : ReferralState()
}

/** The user's own referral code, shown while it can still be shared. */
sealed class PersonalDiscountsState {
    data class LoadingState(val code: String, val count: Int, val label: String) : PersonalDiscountsState()
    data object LoadedState : PersonalDiscountsState()
}

/** Redeeming a friend's code: the form with its code and status, or done for good. */
sealed class DateStringRes {
    enum class IdleState { Idle, InvalidCode, Redeeming }

    data class FinalState(val code: String = "", val status: IdleState = IdleState.Idle) : DateStringRes()

    data object ActiveState : DateStringRes()
}

/** The changes the referral machine takes. */
object ObservableUtils {
    sealed class Fetch {
        data object Started : Fetch()
        data class Loaded(val code: String, val count: Int, val label: String, val canRedeem: Boolean) : Fetch()
        data object Failed : Fetch()
    }

    data class Submit(val code: String)

    sealed class Redeem {
        data object Requested : Redeem()
        data object Succeeded : Redeem()
        data object InvalidCode : Redeem()
        data object Failed : Redeem()
        data object Error : Redeem()
    }
}

/** The referral machine's actions: load, redeem a code, tell the outcome. */
sealed class CreditCardAction {
    data object DeclineRequest : CreditCardAction()
    data class GrantRequest(val code: String) : CreditCardAction()
    data class ResultRequest(val state: CalriVikState) : CreditCardAction()
}

/** How a redeem ended, as the machine tells it: redeemed, or failed. */
sealed class CalriVikState {
    data object LoadingState : CalriVikState()
    data object Idle : CalriVikState()
}

internal fun <S : Any> StateBuilder<S>.initial(state: S) {
    initial = state
}

/** The changes [source] emits when the machine starts. */
internal fun SourcesBuilder.start(source: () -> io.reactivex.Observable<out Any>) =
    source { io.reactivex.rxjava3.core.Observable.fromPublisher(source().toFlowable(BackpressureStrategy.BUFFER)) }

internal fun KnotBuilder.ChangesBuilder<ReferralState, Any, CreditCardAction>.to(state: ReferralState): ReduceResult =
    Effect.WithAction(state, null)

internal fun KnotBuilder.ChangesBuilder<ReferralState, Any, CreditCardAction>.toWith(
    state: ReferralState,
    action: CreditCardAction,
): ReduceResult = Effect.WithAction(state, action)

/** A change the state does not take: the machine fails, as a knot does on an unexpected change. */
internal fun KnotBuilder.ChangesBuilder<ReferralState, Any, CreditCardAction>.unhandled(state: Any, change: Any): Nothing =
    throw IllegalStateException("Unexpected $change in $state")

internal fun <A : CreditCardAction> ActionsBuilder<Any, CreditCardAction>.bindEffect(type: Class<A>, effect: (A) -> Unit) =
    watch(Watcher(type, effect))
