package app.booking

import android.os.SystemClock
import android.view.MotionEvent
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
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RideSelectionStreamsTest : AppTest() {

    @Test
    fun theBookingMapMarksThePickupAndWarnsOfADestinationOutsideTheAreaWhileTheMapRests() {
        val activity = StartScreen.start().get()
        val fragment = StartScreen.currentScreen(activity) as RideCreationFragment
        // The map's view model, read for what the screen shows.
        val map = ViewModelProvider(fragment, StartDataViewModelFactory(StartData()))[HomeScreenViewModel::class.java].mapViewModel
        fun <T> now(flow: Flow<T>): T = runBlocking { flow.first() }
        // The map's center is taken as the pickup; the pin then asks for the destination.
        StartScreen.idleUntil(30) { now(map.centerPinType()) == Optional.of(EndpointKind.Arrival) }
        assertEquals(Optional.of(EndpointKind.Arrival), now(map.centerPinType()))
        assertTrue(now(map.startLocation()).isPresent)
        assertEquals(false, now(map.serviceAreaErrorVisible()))

        // A destination in Berlin, outside the product's area: the map warns of it while it rests, not while it is dragged.
        StartScreen.chooseDestination(activity, "Alexanderplatz", "1", 52.52, 13.41)
        StartScreen.idleUntil(30) { now(map.serviceAreaErrorVisible()) }
        assertEquals(true, now(map.serviceAreaErrorVisible()))
        // A finger drags the map: down, then moved across it (held there while the map is dragged).
        val view = fragment.binding.mapView
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500f, 800f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 300f, 600f, 0))
        StartScreen.idleUntil(30) { !now(map.serviceAreaErrorVisible()) }
        assertEquals(false, now(map.serviceAreaErrorVisible()))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 300f, 600f, 0))
    }
}
