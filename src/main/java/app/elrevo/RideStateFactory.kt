package app.elrevo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.bootstrap.PaymentGraph
import app.di.provision.UserModule
import app.dialog.SyvaTia
import app.passenger.PassengerItem
import app.passenger.PersonalDiscountsState
import app.passenger.StateMapper
import app.passenger.toSelectedOptions
import com.dormeria.lib.api.models.ApiOption
import options.isUnset
import app.ride.RideItem
import booking.BookingConstraints
import com.dormeria.R
import editor.PassengerEditorRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx3.asObservable
import options.PassengerTypeInfo
import passenger.Passenger
import passenger.api.ApiResult
import passengers.EditPassengersViewModel
import reactive.Observable
import result.Result as Outcome
import ride.passengers.BackEvent
import ride.passengers.ReferralPrompt
import rideactions.CalculateNewFareAction
import rideactions.UpdatePassengersOnRideAction
import text.ErrorMessage
import java.util.Optional

/**
 * The passenger options of a booked ride ([rideId]) as the passenger options screen reads them:
 * the ride's passenger editor ([ElreVoViewModel]) over the passenger API.
 */
object RideStateFactory {
    fun create(rideId: String, constraints: BookingConstraints) = Builder(rideId, constraints)

    class Builder internal constructor(private val rideId: String, private val constraints: BookingConstraints) {
        fun build(): StateMapper = RidePassengerOptions(constraints) {
            val service = UserModule.instance().backendService()
            val bootstrap = y9.MapModule.instance().bootstrapRepository()
            ElreVoViewModel(
                {
                    bootstrap.getBootstrapResponse()?.let { Outcome.Success(it.products) }
                        ?: Outcome.Failure(IllegalStateException("Bootstrap data not loaded"))
                },
                rideId,
                constraints,
                // The ride comes on the main thread, after the screen that created the editor observes its errors.
                { id -> rxObservable(Dispatchers.Main) { send((service.getRide(id) as? ApiResult.Success ?: throw IllegalStateException("Ride not loaded")).value) } },
                PaymentGraph.instance.moneyFormatter,
                CalculateNewFareAction(service),
                UpdatePassengersOnRideAction(service),
                ReferralPrompt,
                ReferralPrompt,
            )
        }
    }
}

/**
 * The passenger options screen over a booked ride's passenger [editor]: the button adds a
 * passenger, the menu (titled with the new fare) books the list on the ride, and the screen
 * closes once the ride is updated or on back. Each passenger keeps the options booked for it.
 */
internal class RidePassengerOptions(
    private val constraints: BookingConstraints,
    editorFactory: () -> EditPassengersViewModel,
) : StateMapper() {

    // The editor is cleared together with this view model.
    private val editors = ViewModelStore()
    private val editor = ViewModelProvider(editors, viewModelFactory { initializer { editorFactory() } })[EditPassengersViewModel::class.java]

    override val screenState: Observable<List<PassengerItem>> = editor.observePassengerList().v3().map { rows ->
        rows.map { row ->
            PassengerItem(
                R.drawable.ic_booking_passengers, row.title, row.options, row.options != ErrorMessage.EMPTY, row.remove != null,
                PersonalDiscountsState.LoadedState(row.select.index), PersonalDiscountsState.LoadingState(row.select.index),
            )
        }
    }
    override val canAddPassenger: Observable<Boolean> = editor.observeDistinctState().v3()
    override val navigationEvents: Observable<SyvaTia> = editor.observeProductChanges().v3().map {
        when (it) {
            is PassengerEditorRequest.Add -> SyvaTia.Add(it.constraints)
            is PassengerEditorRequest.Edit -> SyvaTia.Edit(it.constraints, it.passenger.toSelected(), it.index)
        }
    }
    override val rideEvents: Observable<Unit> = Observable.never()
    override val driverEvents: Observable<Unit> = Observable.never()
    // The list is booked on the ride, not handed back.
    override val passengerListEvents: Observable<List<Passenger>> = Observable.never()
    override val backEvents: Observable<BackEvent> = Observable.never()
    override val addPassengerEvents: Observable<Unit> = Observable.never()
    override val referralPromptEvents: Observable<Unit> = editor.getPassengerStream().v3()
    override val unitEvents: Observable<Unit> = editor.observePassengerChanges().v3()

    override fun addPassenger(passenger: Passenger) = editor.addPassenger(passenger.toRidePassenger())
    override fun showAddSyvaTia() = editor.onRideCancelled()
    override fun attachHostFragment(hostFragment: Fragment) = editor.onHostFragmentAttached(hostFragment)
    override fun goBack() = editor.onBackPressed()
    override fun replacePassenger(index: Int, modifiedPassenger: Passenger) =
        editor.updatePassengerAt(index, modifiedPassenger.toRidePassenger())

    override fun onClickEvent(clickEvent: RideItem) {
        when (clickEvent) {
            is PersonalDiscountsState.LoadingState -> editor.onClickEvent(passengers.RideItem.Remove(clickEvent.index))
            is PersonalDiscountsState.LoadedState -> editor.onClickEvent(passengers.RideItem.Select(clickEvent.index))
        }
    }

    override fun errorMessage(): Observable<ErrorMessage> = editor.observeLogoutMessage().v3()
    override fun dialogMessage(): Observable<ErrorMessage> = editor.observeFareChanges().v3()
    override fun menuTitle(): Observable<Optional<ErrorMessage>> = editor.observeFareTextChanges().v3()
    override fun loading(): Observable<Boolean> = editor.observeLoading().v3()

    override fun onCleared() = editors.clear()

    /** The passenger as the ride keeps it: its name, and the booking's slug of its kind. */
    private fun Passenger.toRidePassenger() = passengermodel.Passenger(
        name?.let { "${it.firstName} ${it.lastName}" },
        constraints.passengerTypes.firstOrNull { it.equals(type.name, true) }
            ?: constraints.passengerTypes.firstOrNull { it.equals(type.kind.name, true) }
            ?: type.name,
        options.filterNot { it.isUnset }.map { ApiOption(it.key, it.value!!) },
    )
}

/** The ride's passenger as the passenger selection shows it. */
private fun passengermodel.Passenger.toSelected() = Passenger(
    name?.split(" ", limit = 2)?.takeIf { it.size == 2 }?.let { Passenger.Name(it[0], it[1]) },
    PassengerTypeInfo(type, PassengerTypeInfo.PassengerType.entries.firstOrNull { it.name.equals(type, true) } ?: PassengerTypeInfo.PassengerType.ADULT),
    null,
    toSelectedOptions(),
)

private fun <T : Any> io.reactivex.Observable<T>.v3(): Observable<T> = asFlow().asObservable()
