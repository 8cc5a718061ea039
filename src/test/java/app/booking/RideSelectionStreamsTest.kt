package app.booking

import androidx.lifecycle.ViewModelProvider
import app.map.RideCreationFragment
import app.ride.home.HomeScreenViewModel
import com.dormeria.AppTest
import com.dormeria.StartScreen
import com.dormeria.feature.ride.creation.StartData
import com.dormeria.feature.ride.creation.StartDataViewModelFactory
import endpoint.EndpointKind
import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import ride.BookingStep
import ride.RideState
import state.selected
import steps.resolvable

@RunWith(RobolectricTestRunner::class)
class RideSelectionStreamsTest : AppTest() {

    @Test
    fun theBookingMapMarksThePickupOnceItAsksForTheDestination() {
        val activity = StartScreen.start().get()
        val fragment = StartScreen.currentScreen(activity) as RideCreationFragment
        // Under Robolectric the Google map never loads: the map's controllers read the view model as the fragment binds them.
        val map = ViewModelProvider(fragment, StartDataViewModelFactory(StartData()))[HomeScreenViewModel::class.java].mapViewModel
        fun <T> now(flow: Flow<T>): T = runBlocking { flow.first() }
        // The map's center is taken as the pickup; the pin then asks for the destination.
        repeat(60) { if (now(map.centerPinType()) != Optional.of(EndpointKind.Arrival)) StartScreen.idle(250) }
        assertEquals(Optional.of(EndpointKind.Arrival), now(map.centerPinType()))
        assertTrue(now(map.startLocation()).isPresent)
        assertEquals(false, now(map.serviceAreaErrorVisible()))
    }

    @Test
    fun anOriginOutsideTheServiceAreaIsWarnedOfWhileTheMapRests() {
        val product = runBlocking { (SignedInPassenger(StartScreen.server).service.getBootstrap() as ApiResult.Success).value.products.first() }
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
