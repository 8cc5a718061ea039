package app.flow.dsl

import app.referral.CreditCardAction
import app.referral.ReferralState
import de.halfbit.knot3.Effect
import de.halfbit.knot3.Knot
import de.halfbit.knot3.KnotBuilder

/** The referral machine: its state, and the changes it takes. */
typealias Store = Knot<ReferralState, Any>

/** What the referral machine's reducer gives: the next state and the action it asks for. */
typealias ReduceResult = Effect<ReferralState, CreditCardAction>

/** Builds the referral machine on a knot. */
fun knot(block: KnotBuilder<ReferralState, Any, CreditCardAction>.() -> Unit): Store = de.halfbit.knot3.knot(block)
