/*
 * Builds the credits knot from a default initial state, CreditsChangesHandler as reducer,
 * CreditsActionsConfig for actions and CreditsEventsConfig for events. buildCreditsState is the
 * purchase step that the actions config runs for each DeclineRequest.
 */
package credits

import io.reactivex.rxjava3.functions.Consumer
import app.bootstrap.GetAddPaymentMethodScreenAction
import app.bootstrap.PurchaseServiceCreditsAction
import app.flow.attachLogging
import credits.CreditCardAction.DeclineRequest
import creditdata.LoadInitialCreditDataAction
import de.halfbit.knot3.Knot
import de.halfbit.knot3.knot
import io.reactivex.rxjava3.core.Single

fun createCreditsKnot(
        purchaseServiceCreditsAction: PurchaseServiceCreditsAction,
        loadInitialCreditDataAction: LoadInitialCreditDataAction,
        getAddPaymentMethodScreenAction: GetAddPaymentMethodScreenAction,
        sideEffects: Consumer<CreditsEffect>,
 ): Knot<CreditsState, CreditCardChange> = knot<CreditsState, CreditCardChange, CreditCardAction> {
    attachLogging("CreditsKnot")

    state(CreditsStateResetLambda())

    changes(CreditsChangesHandler)

    actions(
        CreditsActionsConfig(
            purchaseServiceCreditsAction,
            sideEffects,
            loadInitialCreditDataAction,
            getAddPaymentMethodScreenAction
        )
    )

    events(CreditsEventsConfig)
}

/**
 * Calls the purchase service with the request's host fragment, id, payment method, and the offer's
 * cost and value converted with toFixed. It then maps the resulting FetchResult to a
 * DeclineAction.Completed or PurchaseFailed change.
 */
fun buildCreditsState(
    purchaseServiceCredits: PurchaseServiceCreditsAction,
    request: DeclineRequest
): Single<CreditCardChange> = purchaseServiceCredits.purchase(
    request.hostFragment,
    request.id,
    request.offer.cost.toFixed(),
    request.offer.value.toFixed(),
    request.paymentMethod
).map { ScreenStateMapper.mapScreenState(it) }
