/*
 * Runs a referral state machine built with the knot DSL. On start a fetch change moves the state
 * to Loading and emits an action that loads from the redeem source, and the result becomes Ready
 * or Failed. In Ready, submit and redeem changes move the redeem status between Idle, Redeeming
 * and InvalidCode. A redeem request calls the formatter, and its result comes back as a redeem
 * change. Succeeded and Failed outcomes also send a CalriVikState to the sink, and any change that
 * does not fit the current state or redeem status goes to unhandled.
 */
package app.referral

import app.flow.attachLogging
import app.flow.dsl.ReduceResult
import app.flow.dsl.Store
import app.flow.dsl.knot
import app.flow.flowPerform
import app.promo.FormatPromoCodeAction
import app.promo.PromoCodeRedeemSource
import result.Result as Result2
import app.action.ActionSink
import io.reactivex.Observable
import kotlinx.coroutines.flow.map

/**
 * Public entry point that only delegates to buildMachine; the returned Store holds all state, so
 * each call builds an independent machine.
 */
fun createMachine(
    name: String,
    redeemSource: PromoCodeRedeemSource,
    formatter: FormatPromoCodeAction,
    sink: ActionSink
): Store = buildMachine(name, redeemSource, formatter, sink)

fun initialState(
    name: String,
    loaded: ObservableUtils.Fetch.Loaded
): ReferralState.Ready = createInitialState(name, loaded)

/**
 * Returns null when the redeem part is not a FinalState or its status is not listed, so callers
 * fall back to unhandled with the elvis operator.
 */
fun whenInState(
    state: ReferralState.Ready,
    states: Array<DateStringRes.IdleState>,
    block: (DateStringRes.FinalState) -> ReduceResult
): ReduceResult? = applyIfInState(state, states, block)

private fun buildMachine(
    name: String,
    redeemSource: PromoCodeRedeemSource,
    formatter: FormatPromoCodeAction,
    sink: ActionSink
): Store {
    return knot {
        attachLogging(this, "Referrals")

        // Starts in NotStarted, the only state that reacts to the Fetch.Started event emitted
        // below.
        state { initial(ReferralState.NotStarted) }

        events {
            // Emits a single Fetch.Started on start, which drives NotStarted into Loading.
            start { Observable.just(ObservableUtils.Fetch.Started) }
        }

        changes {
            reduce { change ->
                when (this) {
                    ReferralState.NotStarted,
                    ReferralState.Failed -> {
                        if (change is ObservableUtils.Fetch) {
                            // Any Fetch change, not only Started, begins a load, so the same path
                            // also retries from Failed; the DeclineRequest action is what triggers
                            // redeemSource.load below.
                            toWith(ReferralState.Loading, CreditCardAction.DeclineRequest)
                        } else {
                            unhandled(this, change)
                        }
                    }

                    ReferralState.Loading -> when (change) {
                        is ObservableUtils.Fetch.Loaded -> this@changes.to(initialState(name, change))
                        // Failed is kept until another Fetch change arrives, which restarts
                        // loading through the branch above.
                        ObservableUtils.Fetch.Failed -> this@changes.to(ReferralState.Failed)
                        else -> unhandled(this, change)
                    }

                    is ReferralState.Ready -> when (change) {
                        is ObservableUtils.Submit -> whenInState(
                            this,
                            arrayOf(DateStringRes.IdleState.Idle, DateStringRes.IdleState.InvalidCode)
                        ) { redeem ->
                            this@changes.to(
                                this.copy(
                                    redeem = redeem.copy(
                                        code = change.code,
                                        status = DateStringRes.IdleState.Idle
                                    )
                                )
                            )
                        } ?: unhandled(this, change)

                        // Only Idle may request, not InvalidCode: after a rejected code the user
                        // must Submit again, which resets the status to Idle, before a new
                        // GrantRequest is sent.
                        ObservableUtils.Redeem.Requested -> whenInState(
                            this,
                            arrayOf(DateStringRes.IdleState.Idle)
                        ) { redeem ->
                            toWith(
                                this.copy(redeem = redeem.copy(status = DateStringRes.IdleState.Redeeming)),
                                CreditCardAction.GrantRequest(redeem.code)
                            )
                        } ?: unhandled(this, change)

                        // Guarding on Redeeming drops outcomes that arrive after the status has
                        // already left Redeeming, for example a duplicate result.
                        ObservableUtils.Redeem.Succeeded -> whenInState(
                            this,
                            arrayOf(DateStringRes.IdleState.Redeeming)
                        ) {
                            // Replacing redeem with ActiveState ends redeeming, because
                            // applyIfInState then returns null and every later Submit or Redeem
                            // change is unhandled.
                            toWith(
                                this.copy(redeem = DateStringRes.ActiveState),
                                CreditCardAction.ResultRequest(CalriVikState.LoadingState)
                            )
                        } ?: unhandled(this, change)

                        ObservableUtils.Redeem.InvalidCode -> whenInState(
                            this,
                            arrayOf(DateStringRes.IdleState.Redeeming)
                        ) { redeem ->
                            this@changes.to(
                                this.copy(
                                    redeem = redeem.copy(status = DateStringRes.IdleState.InvalidCode)
                                )
                            )
                        } ?: unhandled(this, change)

                        // Failed returns to Idle, keeping the entered code, and tells the sink
                        // CalriVikState.Idle.
                        ObservableUtils.Redeem.Failed -> whenInState(
                            this,
                            arrayOf(DateStringRes.IdleState.Redeeming)
                        ) { redeem ->
                            toWith(
                                this.copy(redeem = redeem.copy(status = DateStringRes.IdleState.Idle)),
                                CreditCardAction.ResultRequest(CalriVikState.Idle)
                            )
                        } ?: unhandled(this, change)

                        // Error comes from the Unavailable format error; unlike Failed it returns
                        // to Idle without notifying the sink.
                        ObservableUtils.Redeem.Error -> whenInState(
                            this,
                            arrayOf(DateStringRes.IdleState.Redeeming)
                        ) { redeem ->
                            this@changes.to(this.copy(redeem = redeem.copy(status = DateStringRes.IdleState.Idle)))
                        } ?: unhandled(this, change)

                        else -> unhandled(this, change)
                    }
                }
            }
        }

        actions {
            // For each GrantRequest the entered code goes through formatter.format, and the result
            // becomes the next redeem change; as an expression, the inner when must cover every
            // error value.
            flowPerform(CreditCardAction.GrantRequest::class.java) {
                map { request ->
                    when (val result = formatter.format(request.code)) {
                        is Result2.Success -> ObservableUtils.Redeem.Succeeded
                        is Result2.Failure -> when (result.error) {
                            FormatPromoCodeAction.Error.InvalidCode -> ObservableUtils.Redeem.InvalidCode
                            FormatPromoCodeAction.Error.Unavailable -> ObservableUtils.Redeem.Error
                            FormatPromoCodeAction.Error.Failed -> ObservableUtils.Redeem.Failed
                        }
                    }
                }
            }

            // For each DeclineRequest the source is loaded once; a success copies its four fields
            // into Fetch.Loaded and any failure becomes Fetch.Failed.
            flowPerform(CreditCardAction.DeclineRequest::class.java) {
                map {
                    when (val result = redeemSource.load()) {
                        is Result2.Success -> ObservableUtils.Fetch.Loaded(
                            result.value.code,
                            result.value.count,
                            result.value.label,
                            result.value.canRedeem
                        )

                        is Result2.Failure -> ObservableUtils.Fetch.Failed
                    }
                }
            }

            // The sink is reached only through ResultRequest, which is emitted by the Succeeded
            // branch with LoadingState and by the Failed branch with Idle.
            bindEffect(CreditCardAction.ResultRequest::class.java) { sink.accept(it.state) }
        }
    }
}

private fun createInitialState(
    name: String,
    loaded: ObservableUtils.Fetch.Loaded
): ReferralState.Ready {
    // A positive count yields LoadingState with code, count and label, for example count 3; zero
    // or a negative count yields LoadedState.
    val discounts = if (loaded.count > 0) {
        PersonalDiscountsState.LoadingState(
            loaded.code,
            loaded.count,
            loaded.label
        )
    } else {
        PersonalDiscountsState.LoadedState
    }
    // When canRedeem is false, redeem starts as ActiveState, so every redeem change in Ready is
    // unhandled from the start.
    val redeem = if (loaded.canRedeem) DateStringRes.FinalState() else DateStringRes.ActiveState
    return ReferralState.Ready(name, discounts, redeem)
}

// Runs block only when redeeming is available and its status is one of the given states.
private fun applyIfInState(
    state: ReferralState.Ready,
    states: Array<DateStringRes.IdleState>,
    block: (DateStringRes.FinalState) -> ReduceResult
): ReduceResult? {
    // The safe cast returns null for ActiveState instead of throwing.
    val redeem = state.redeem as? DateStringRes.FinalState ?: return null
    return if (redeem.status in states) block(redeem) else null
}
