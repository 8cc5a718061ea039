/*
 * Drives the add-card screen as a Knot state machine that starts in Idle. On start it runs Stripe
 * initialisation: success moves to Done and signals the action sink, while failure goes through
 * Failed. Submit and Saved changes move to Submitting or Saving and emit Create or Save actions.
 * The card calls behind those actions map back into Submitted, Closed or Failed changes. Failed
 * always ends in Done and reports an error through the relay only when one is present.
 */
package addcard

import app.flow.attachLogging
import app.flow.observeSuspend
import de.halfbit.knot3.Knot
import de.halfbit.knot3.knot
import signal.ActionSink
import dg.ActionRelay
import dg.emitError
import text.ErrorMessage
import result.Result
import feature.ErrorStrings
import resources.StringResources
import stripe.StripeInitAction
import stripe.StripeInitError

internal fun createMachine(
    cardActions: CardActions,
    stripeInitAction: StripeInitAction,
    actionRelay: ActionRelay,
    actionSink: ActionSink
): Knot<AddCardState, StateMapper> = buildMachine(cardActions, stripeInitAction, actionRelay, actionSink)

private fun buildMachine(
    cardActions: CardActions,
    stripeInitAction: StripeInitAction,
    actionRelay: ActionRelay,
    actionSink: ActionSink
) = knot<AddCardState, StateMapper, AddCardAction> {
    attachLogging("AddCreditCard")
    state {
        initial = AddCardState.Idle
    }
    changes {
        reduce { change ->
            when (change) {
                is StateMapper.Submit -> AddCardState.Submitting + AddCardAction.Create(change.cardParams)
                is StateMapper.Submit.Submitted -> AddCardState.Submitting.SubmitResult(change.value).only
                is StateMapper.Saved -> AddCardState.Saving + AddCardAction.Save(change.requestCode, change.data)
                is StateMapper.Failed -> AddCardState.Done + change.error?.let { AddCardAction.Failure(it) }
                StateMapper.Closed -> AddCardState.Closed.only
                StateMapper.Success -> AddCardState.Done + AddCardAction.StripeInitialised
            }
        }
    }
    actions {
        perform<AddCardAction.Create> {
            flatMapSingle {
                // Any error from the card call becomes a Failed change built with no arguments
                // instead of ending the action stream.
                cardActions.addCreditCard(it.cardParams).map {
                    when (it) {
                        is DateStringRes.IdleState -> StateMapper.Submit.Submitted(it.confirm)
                        is DateStringRes.FinalState -> StateMapper.Failed(it.errorMessage)
                    }
                }.onErrorReturnItem(StateMapper.Failed())
            }
        }
        perform<AddCardAction.Save> {
            flatMapSingle {
                cardActions.handleAuthResult(it.requestCode, it.data).map {
                    when (it) {
                        // Only Done closes the screen; LoadedState counts as a failure with the
                        // generic add-card-failed message, and LoadingState passes its own error
                        // on.
                        PersonalDiscountsState.Done -> StateMapper.Closed
                        PersonalDiscountsState.LoadedState -> StateMapper.Failed(ErrorMessage.fromResource(ErrorStrings.ADD_CARD_FAILED))
                        is PersonalDiscountsState.LoadingState -> StateMapper.Failed(it.error)
                    }
                }.onErrorReturnItem(StateMapper.Failed())
            }
        }
        watch<AddCardAction.StripeInitialised> {
            actionSink.accept(Unit)
        }
        watch<AddCardAction.Failure> {
            actionRelay.emitError(it.error)
        }
    }
    events {
        observeSuspend {
            when (val result = stripeInitAction.execute()) {
                is Result.Success -> StateMapper.Success
                is Result.Failure -> StateMapper.Failed(when ((result.error as StripeInitError)) {
                    // Only a declined initialisation carries a message; the other three outcomes
                    // give null, so Failed ends in Done silently.
                    StripeInitError.Declined -> ErrorMessage.fromResource(StringResources.STRIPE_INIT_ERROR)
                    StripeInitError.Cancelled -> null
                    StripeInitError.Unknown -> null
                    StripeInitError.Other -> null
                })
            }
        }
    }
}
