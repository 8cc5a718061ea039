package app.booking

import app.booking.actions.FilterHolder
import app.booking.model.BookingTime
import app.knot.RideProcedure
import app.mapping.toBoundingBox
import conversions.CameraState
import de.halfbit.knot3.compositeKnot
import extensions.center
import geo.GeoPoint
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx3.asFlow
import location.SettingValue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import ride.BookingStep
import ride.RideState
import state.selected
import steps.resolvable

@RunWith(RobolectricTestRunner::class)
class RideSelectionStreamsTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun anOriginOutsideTheServiceAreaIsWarnedOfWhileTheMapRests() {
        val product = runBlocking { (SignedInPassenger(server).service.getBootstrap() as ApiResult.Success).value.products.first() }
        fun warningFor(point: GeoPoint): Pair<MapViewModel, io.reactivex.observers.TestObserver<Boolean>> {
            val origin = BookingStep.Origin(
                BookingTime.Now, resolvable(selected(SettingValue.Location(point))), null, null, 14f, product.drtArea, null, product,
            )
            val knot = compositeKnot<RideState> { state { initial = RideState.PaymentSelectionLoaded(origin, product) } }
            val map = MapViewModel(knot)
            map.register(knot)
            knot.compose()
            val booking = object : RideProcedure {
                override val state = knot.state.asFlow().asObservable()
            }
            return map to RideSelectionStreams(booking, FilterHolder().filter(), Schedulers.trampoline()).outsideAreaWarning.test()
        }

        val (map, outside) = warningFor(GeoPoint(0.0, 0.0))
        map.onDragStart()
        map.onCameraChanged(CameraState(GeoPoint(0.0, 0.0), 14f))
        map.onMapIdle()
        outside.awaitCount(3).assertValues(true, false, true)
        warningFor(product.drtArea.area.toBoundingBox()!!.center).second.awaitCount(1).assertValues(false)
    }
}
