package app.passenger

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.dialog.SyvaTia
import app.model.PersonalDiscountsItem
import app.ride.RideItem
import passenger.Passenger
import reactive.Observable
import ride.passengers.BackEvent
import text.ErrorMessage
import java.util.Optional

/**
 * The passenger options screen's view model: the streams and calls a passenger list store
 * provides, and the same as the screen reads and calls them.
 */
abstract class StateMapper : ViewModel() {

    abstract val screenState: Observable<List<PassengerItem>>
    abstract val canAddPassenger: Observable<Boolean>
    abstract val navigationEvents: Observable<SyvaTia>
    abstract val rideEvents: Observable<Unit>
    abstract val driverEvents: Observable<Unit>
    abstract val passengerListEvents: Observable<List<Passenger>>
    abstract val backEvents: Observable<BackEvent>
    abstract val addPassengerEvents: Observable<Unit>
    abstract val referralPromptEvents: Observable<Unit>
    abstract val unitEvents: Observable<Unit>

    abstract fun addPassenger(passenger: Passenger)
    abstract fun showAddSyvaTia()
    abstract fun attachHostFragment(hostFragment: Fragment)
    abstract fun goBack()
    abstract fun onClickEvent(clickEvent: RideItem)
    abstract fun replacePassenger(index: Int, modifiedPassenger: Passenger)

    fun passengers(): Observable<List<PassengerItem>> = screenState

    /** The add button shows while one more passenger fits. */
    fun fabVisible(): Observable<Boolean> = canAddPassenger

    fun selection(): Observable<SyvaTia> = navigationEvents

    /** The list to hand back to the booking. */
    fun passengersSaved(): Observable<List<Passenger>> = passengerListEvents

    fun closeRequested(): Observable<Unit> = unitEvents

    open fun errorMessage(): Observable<ErrorMessage> = Observable.never()

    open fun dialogMessage(): Observable<ErrorMessage> = Observable.never()

    /** No menu entry unless a store offers one. */
    open fun menuTitle(): Observable<Optional<ErrorMessage>> = Observable.just(Optional.empty())

    open fun loading(): Observable<Boolean> = Observable.just(false)

    open fun supportRequested(): Observable<Unit> = Observable.never()

    fun submit() = showAddSyvaTia()

    /** Back hands the list as it is back to the booking. */
    fun onBackPressed() = goBack()

    open fun onMenuItemSelected(hostFragment: Fragment) = attachHostFragment(hostFragment)

    fun onRideClicked(item: PersonalDiscountsItem) = onClickEvent(item)

    fun updatePassenger(index: Int, passenger: Passenger) = replacePassenger(index, passenger)
}
