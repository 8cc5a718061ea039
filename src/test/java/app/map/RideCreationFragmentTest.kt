/*
 * Adds the ride creation fragment, built by the package's newInstance with no partner, locations
 * or stops, to a bare Robolectric FragmentActivity and checks that its view holds a MapView, a
 * DynamicBottomSheet and a visible menu button.
 */
package app.map

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dormeria.R
import com.dormeria.lib.dynamic.bottom.sheet.DynamicBottomSheet
import com.google.android.gms.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RideCreationFragmentTest {

    @Test
    fun theRideCreationScreenShowsTheMapWithItsButtonsAndSheet() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = newInstance(partnerId = null, pickupLocation = null, destinationLocation = null, stops = null)
        // commitNow attaches the fragment and creates its view synchronously, so requireView works
        // on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val view = fragment.requireView()
        assertTrue(view.findViewById<View>(R.id.mapView) is MapView)
        assertTrue(view.findViewById<View>(R.id.dynamic_bottom_sheet) is DynamicBottomSheet)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.menuButton)!!.visibility)
    }
}
