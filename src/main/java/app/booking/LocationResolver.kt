/*
 * Adds a feature to the ride-state knot that looks up an address for the current payment-selection
 * step and writes it back into that step. Steps are read from PaymentSelectionLoaded states, and a
 * step equal to the previous one is skipped. Areas are taken from the step's pickup and dropoff.
 * Each area is reverse-geocoded with a minimum delay, and the result goes in as a LocationResolved
 * change, which the reducer applies only to PaymentSelectionLoaded states.
 */
package app.booking

import io.reactivex.rxjava3.kotlin.Maybes
import de.halfbit.knot3.CompositeKnot
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Scheduler
import app.booking.actions.Resolver
import app.flow.Feature
import bg.a
import mapping.dropoffArea
import mapping.pickupArea
import location.SettingValue.Location
import ride.RideState.OtherChangeEvent
import ride.RideState.PaymentSelectionLoaded
import java.util.concurrent.TimeUnit
import Bf.a
import Bf.b
import Cf.I
import Cf.M

/**
 * waitScheduler only drives the minimum-delay timer, so a different scheduler changes when results
 * arrive but not which address is found.
 */
class LocationResolver(private val reverseGeocodeAction: Resolver, private val waitScheduler: Scheduler) : Feature<CompositeKnot<ride.RideState>> {
    /**
     * The type is private, so only this feature can create LocationResolved changes.
     */
    private sealed class LocationResult {
        data class LocationResolved(val address: Location) : LocationResult()
    }

    override fun register(knot: CompositeKnot<ride.RideState>) {
        knot.registerPrime {
            events {
                b {
                    // distinctUntilChanged compares steps with equals, so an equal step does not
                    // start another lookup.
                    knot.state
                        .ofType(PaymentSelectionLoaded::class.java)
                        .map { it.step }
                        .distinctUntilChanged()
                        .I { step ->
                            listOf(
                                StepLocationUpdater.extractArea(step.pickupArea()),
                                StepLocationUpdater.extractArea(step.dropoffArea())
                            ).a()
                        }
                        .M { area ->
                            // The result is emitted no earlier than 500 ms after the request started
                            Maybes.zip(
                                reverseGeocodeAction.resolve(area),
                                Maybe.timer(500, TimeUnit.MILLISECONDS, waitScheduler)
                            ) { address, _ ->
                                address
                            }
                        }
                        .map { LocationResult.LocationResolved(it) }
                }
            }

            changes {
                // A PaymentSelectionLoaded state gets a copy whose step carries the address from
                // applyLocation, and an OtherChangeEvent is passed on unchanged.
                reduce<LocationResult.LocationResolved> { change ->
                    when (this) {
                        is PaymentSelectionLoaded -> a(copy(step = StepLocationUpdater.applyLocation(step, change.address)))
                        is OtherChangeEvent -> a(this)
                    }
                }
            }
        }
    }
}
