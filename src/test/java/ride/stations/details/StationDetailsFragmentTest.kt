package ride.stations.details

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import core.CoreModule
import ride.models.Station

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StationDetailsFragmentTest {

    @Test
    fun showsTheStationsNameAndAddressAndHidesAMissingDescription() {
        val station = Station(
            id = "station-1",
            name = "Market Square",
            address = Station.Address("Main Street", "5", "12345", "Springfield", "DE"),
            description = null,
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CoreModule.instance = object : CoreModule {
            override fun context() = activity.applicationContext
        }
        val fragment = StationDetailsFragment.newInstance(station)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val binding = fragment.binding
        assertEquals("Market Square", binding.stationNameTextView.text.toString())
        assertEquals("Main Street 5, 12345 Springfield", binding.locationTextView.text.toString())
        assertEquals(View.GONE, binding.descriptionTextView.visibility)
    }
}
