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
        // Under Robolectric the Google map never loads: the map's controllers read the view model as the fragment binds them.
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
        map.onDragStart()
        StartScreen.idleUntil(30) { !now(map.serviceAreaErrorVisible()) }
        assertEquals(false, now(map.serviceAreaErrorVisible()))
    }
}
