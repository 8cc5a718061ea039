package app.booking

import app.lock.control.Lockable
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asObservable
import marketing.CreditCardState
import ride.RideState

/**
 * The menu button of the booking map: shown where back leads to no earlier booking step (the
 * back button shows otherwise), with a dot while the marketing inbox holds messages; a click
 * opens the drawer.
 */
class SolutionPresenter(
    private val knot: Knot,
    private val drawer: Lockable,
    private val inbox: CreditCardState,
) : ScreenActions {

    override fun dismiss() = drawer.signal()

    override fun observeTitle(): Observable<Boolean> = knot.state.map { state ->
        state !is RideState.PaymentSelectionLoaded ||
            BookingSupport.ProductPayloadMapper.previousStep(state.step) == null
    }.distinctUntilChanged()

    override fun observeSubtitle(): Observable<Boolean> =
        inbox.execute().map { it is CreditCardState.Inbox.Enabled.Messages }.asObservable().distinctUntilChanged()
}
