/*
 * Holds the passenger list for a new ride and turns user calls into store changes, exposing the
 * list, an add-allowed flag and one-shot events as observables. Each public method posts a
 * PassengerAction into the knot store. The store's reducer computes the new DrawerViewState and
 * pushes dialog or list results into actionRelay, and navigationEvents and passengerListEvents
 * read these by type. Adding a passenger also emits the new count, which the actions block checks
 * with shouldShowReferralPromptAction. A true answer feeds ShowReferralPrompt back into the store,
 * which then leaves the screen through goBack and marks the prompt as shown.
 */
package ride.passengers

import androidx.fragment.app.Fragment
import booking.BookingConstraints
import app.dialog.SyvaTia
import app.flow.attachLogging
import app.flow.flowPerform
import passenger.Passenger
import app.passenger.DrawerViewState
import app.passenger.SyvaTiaEvent
import app.passenger.PassengerItemMapper
import app.passenger.PassengerListEvent
import app.passenger.PersonalDiscountsState
import app.passenger.StateMapper
import app.passenger.UnitEvent
import referral.SetReferralPromptShownAction
import rideactions.ShouldShowReferralPromptAction
import app.ride.RideItem
import knot.knot
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import relay.ActionRelay
import reactive.Observable

/**
 * The store's blocks capture this instance, through actionRelay and goBack, while it is still
 * being constructed.
 */
@Suppress("LeakingThis")
class PassengerOptionsViewModel(
    private val constraints: BookingConstraints,
    private val initialPassengers: List<Passenger>,
    private val shouldShowReferralPromptAction: ShouldShowReferralPromptAction,
    private val setReferralPromptShownAction: SetReferralPromptShownAction,
) : StateMapper() {

    /**
     * Shared side-effect channel: the reducer pushes SyvaTiaEvent and PassengerListEvent here, and
     * the observables below separate them with ofType.
     */
    private val actionRelay: ActionRelay<Any> = ActionRelay.create()
    private val store = knot<DrawerViewState, PassengerAction, Any> {
        attachLogging("NewRidePassengerOptions")
        state { initial = DrawerViewState(initialPassengers) }
        changes {
            reduce { change ->
                when (change) {
                    PassengerAction.GoBack -> {
                        // Emits the current list unchanged; the state itself stays as it is, and
                        // only wraps it with no follow-up action.
                        actionRelay.accept(PassengerListEvent(passengers))
                        only
                    }

                    is PassengerAction.AddPassenger -> {
                        val newPassengers = passengers + change.passenger

                        // Besides the new state, this emits PassengerCount so the referral check
                        // in the actions block runs; adding one passenger to two gives a count of
                        // 3.
                        copy(passengers = newPassengers).only + PassengerCount(newPassengers.size)
                    }

                    is PassengerAction.DeletePassenger -> {
                        val newPassengers =
                            passengers.filterIndexed { index, _ -> index != change.index }
                        copy(passengers = newPassengers).only
                    }

                    is PassengerAction.ReplacePassenger -> {
                        // Keeps order and size and swaps in the new passenger at that position;
                        // for example, index 1 in [A, B, C] gives [A, X, C].
                        val newPassengers = passengers.mapIndexed { index, passenger ->
                            if (index == change.index) {
                                change.passenger
                            } else {
                                passenger
                            }
                        }
                        copy(passengers = newPassengers).only
                    }

                    PassengerAction.ShowAddSyvaTia -> {
                        actionRelay.accept(
                            SyvaTiaEvent(
                                SyvaTia.Add(constraints)
                            )
                        )
                        only
                    }

                    is PassengerAction.ShowEditSyvaTia -> {
                        actionRelay.accept(
                            SyvaTiaEvent(
                                SyvaTia.Edit(constraints, passengers[change.index], change.index)
                            )
                        )
                        only
                    }

                    // Keeps the state unchanged and emits two side effects: BackEvent, which the
                    // watcher below turns into GoBack, handing the list back as back does, and
                    // ReferralPromptEvent, which records that the prompt was shown.
                    PassengerAction.ShowReferralPrompt -> this + BackEvent + ReferralPromptEvent
                }
            }
        }
        actions {
            // Runs for each PassengerCount from AddPassenger; counts for which
            // shouldShowReferralPromptAction returns false are dropped, and the rest become
            // ShowReferralPrompt changes fed back into the reducer.
            flowPerform<PassengerCount> {
                map { shouldShowReferralPromptAction(it.count) }
                    .filter { it }
                    .map { PassengerAction.ShowReferralPrompt }
            }
            watch<BackEvent> {
                // Goes through the public goBack, so the list is handed out by the reducer's
                // GoBack branch.
                goBack()
            }
            watch<ReferralPromptEvent> {
                setReferralPromptShownAction()
            }
        }
    }
    override val screenState = store.state.map {
        PassengerItemMapper.toPassengerItems(it.passengers)
    }.distinctUntilChanged()

    /**
     * True while the list is below the limit; with maxPassengers 4, three passengers give true and
     * a fourth turns it false. distinctUntilChanged suppresses repeated values.
     */
    override val canAddPassenger: Observable<Boolean> = store.state
        .map { it.passengers.size < constraints.maxPassengers }
        .distinctUntilChanged()

    override val navigationEvents: Observable<SyvaTia> = actionRelay
        .ofType(SyvaTiaEvent::class.java)
        .map { it.dialog }

    override val rideEvents: Observable<Unit> = Observable.never()

    override val driverEvents: Observable<Unit> = Observable.never()

    override val passengerListEvents: Observable<List<Passenger>> = actionRelay
        .ofType(PassengerListEvent::class.java)
        .map { it.passengers }

    /**
     * Back is not exposed as a stream here; BackEvent is consumed inside the store by its watcher.
     */
    override val backEvents: Observable<BackEvent> = Observable.never()

    override val addPassengerEvents: Observable<Unit> = Observable.never()

    override val referralPromptEvents: Observable<Unit> = Observable.never()

    override fun addPassenger(passenger: Passenger) {
        store.change.accept(PassengerAction.AddPassenger(passenger))
    }

    // Built anew on every access
    override val unitEvents: Observable<Unit>
        get() = actionRelay
            .ofType(UnitEvent::class.java)
            .map { }

    override fun showAddSyvaTia() {
        store.change.accept(PassengerAction.ShowAddSyvaTia)
    }

    override fun attachHostFragment(hostFragment: Fragment) =
        Unit /* no-op */
    override fun goBack(): Unit = store.change.accept(PassengerAction.GoBack)

    override fun onClickEvent(clickEvent: RideItem) {
        // Only two item states are handled: clicking a LoadingState item removes that passenger,
        // and clicking a LoadedState item opens the edit dialog for it. Any other RideItem is
        // ignored.
        when (clickEvent) {
            is PersonalDiscountsState.LoadingState -> {
                store.change.accept(PassengerAction.DeletePassenger(clickEvent.index))
            }

            is PersonalDiscountsState.LoadedState -> {
                store.change.accept(PassengerAction.ShowEditSyvaTia(clickEvent.index))
            }
        }
    }

    override fun replacePassenger(index: Int, modifiedPassenger: Passenger) {
        store.change.accept(PassengerAction.ReplacePassenger(index, modifiedPassenger))
    }

    /**
     * Inputs to the store's reducer; the ones carrying an index address a position in the current
     * passengers list.
     */
    private sealed class PassengerAction {
        data object GoBack : PassengerAction()
        data object ShowAddSyvaTia : PassengerAction()
        data object ShowReferralPrompt : PassengerAction()
        data class AddPassenger(val passenger: Passenger) : PassengerAction()
        data class ReplacePassenger(val index: Int, val passenger: Passenger) : PassengerAction()
        data class DeletePassenger(val index: Int) : PassengerAction()
        data class ShowEditSyvaTia(val index: Int) : PassengerAction()
    }
}
