/*
 * Connects route updates to the passenger picker screen. For each route emission it builds a
 * picker screen from that route's passengers and constraints. It registers a fragment result
 * listener and then shows the screen. The chosen passengers are converted back into booking data
 * and passed to showItems.
 */
package ride.creation.bottomsheet

import androidx.fragment.app.setFragmentResultListener
import binder.bind
import app.booking.JourneyScreenActions
import app.log.LogLevel
import app.log.Logger
import navigation.navigator
import app.passenger.PassengerOptionsFactory
import app.passenger.toBooking
import app.passenger.toSelected
import app.map.RideCreationFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable

object PassengerOptionsBinder {

    fun bindOptions(
        viewModel: JourneyScreenActions,
        fragment: RideCreationFragment,
        disposables: CompositeDisposable,
    ) {
        observePassengerOptions(viewModel, fragment, disposables)
    }

    private fun observePassengerOptions(
        viewModel: JourneyScreenActions,
        fragment: RideCreationFragment,
        disposables: CompositeDisposable,
    ) {
        // Every emission builds a new screen, and its listener captures this emission's args for
        // later conversion.
        viewModel.observeRoute().bind(disposables) { args ->
            val screen = PassengerOptionsFactory.newInstance(
                passengers = args.passengers.map { it.toSelected() },
                constraints = args.constraints,
            )
            with(fragment) {
                // The listener is registered before the screen is shown, so the result cannot
                // arrive unheard. A List result keeps only Passenger elements and converts them
                // against the original passengers and constraints. For example, a list holding two
                // passengers and a stray string yields two.
                setFragmentResultListener("passenger-options-bundle") { _, bundle ->
                    @Suppress("UNCHECKED_CAST")
                    when (val passengers = bundle.getSerializable(
                        "passenger-options-passengers",
                    )) {
                        is List<*> -> viewModel.showItems(
                            passengers.filterIsInstance<passenger.Passenger>().toBooking(args.passengers, args.constraints),
                        )
                        // Anything else in the result is unexpected and only logged
                        else -> if (Logger.isLoggable(LogLevel.ERROR)) {
                            // A result that is null or not a list changes nothing and is only
                            // logged, and only when ERROR logging is enabled.
                            Logger.log(
                                "OptionsBottomSheetContent",
                                "Invalid type in bundle: ${passengers?.javaClass?.name}",
                                null,
                            )
                        }
                    }
                }
            }
            // Showing comes last, after the listener for the result key is in place.
            fragment.navigator.show(screen)
        }
    }
}
