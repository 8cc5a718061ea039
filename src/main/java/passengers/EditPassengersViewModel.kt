package passengers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.passenger.PassengerItemMapper
import editor.PassengerEditorRequest
import events.ClickEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import passengermodel.Passenger
import text.ErrorMessage
import java.util.Optional

/** The screen that edits the passengers of a booked ride, as its fragment sees it. */
abstract class EditPassengersViewModel : ViewModel() {

    /** Disposed when the view model is cleared. */
    protected val disposables = CompositeDisposable()

    abstract fun addPassenger(passenger: Passenger)

    abstract fun updatePassengerAt(index: Int, modifiedPassenger: Passenger)

    /** Emits when the screen closes: the passengers are updated, or the user went back. */
    abstract fun observePassengerChanges(): Observable<Unit>

    abstract fun getEmptyStream(): Observable<Unit>

    /** Emits when the referral prompt is to be shown. */
    abstract fun getPassengerStream(): Observable<Unit>

    abstract fun observeFareChanges(): Observable<ErrorMessage>

    abstract fun observeLogoutMessage(): Observable<ErrorMessage>

    /** Emits when the passenger editor is to be opened. */
    abstract fun observeProductChanges(): Observable<PassengerEditorRequest>

    /** Whether one more passenger fits. */
    abstract fun observeDistinctState(): Observable<Boolean>

    abstract fun observeFareTextChanges(): Observable<Optional<ErrorMessage>>

    abstract fun observeLoading(): Observable<Boolean>

    abstract fun observePassengerList(): Observable<List<PassengerItemMapper.Row>>

    abstract fun onRideCancelled()

    abstract fun onBackPressed()

    abstract fun onClickEvent(clickEvent: ClickEvent)

    abstract fun onHostFragmentAttached(hostFragment: Fragment)

    override fun onCleared() {
        disposables.dispose()
    }
}
