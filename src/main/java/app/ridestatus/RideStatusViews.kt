package app.ridestatus

import android.content.res.Resources
import android.view.View
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.follow.DateStringRes
import app.resources.R
import base.BaseFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import navigation.FragmentNavigation
import routes.TicketRoute
import text.ErrorMessage
import tickets.TicketTarget

/** The footer's buttons. */
enum class DestinationAction { Details, Cancel, Support }

/** The footer under the ride's sheet: its details, and cancelling a coming ride or support for a past one. */
@Composable
fun RideStatusFooter(footer: DateStringRes, onAction: (DestinationAction) -> Unit) {
    if (footer == DateStringRes.Empty) return
    val second = if (footer == DateStringRes.DetailsWithDone) DestinationAction.Support else DestinationAction.Cancel
    Row(Modifier.fillMaxWidth()) {
        listOf(DestinationAction.Details, second).forEach { action ->
            TextButton(onClick = { onAction(action) }, modifier = Modifier.weight(1f)) {
                Text(stringResource(action.label()))
            }
        }
    }
}

private fun DestinationAction.label() = when (this) {
    DestinationAction.Details -> R.string.ride_status_details
    DestinationAction.Cancel -> R.string.ride_status_cancel
    DestinationAction.Support -> R.string.ride_status_support
}

/** Opens the [provider]'s ticket for the venue [venueId]. */
fun showTicket(navigator: FragmentNavigation, provider: String, venueId: String) =
    navigator.navigateTo(TicketRoute(TicketTarget.Venue(provider, venueId)))

/** Shows [message] in a snackbar. */
fun BaseFragment<*>.showSnackbar(message: ErrorMessage) = showMessage(message)

/** Keeps the my-location and edit-passengers buttons out of the way while the sheet is expanded. */
class BottomSheetCallback(
    private val map: GoogleMap,
    private val myLocation: View,
    private val editPassengers: View,
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(sheet: View, newState: Int) {
        val expanded = newState == BottomSheetBehavior.STATE_EXPANDED
        myLocation.alpha = if (expanded) 0f else 1f
        editPassengers.alpha = if (expanded) 0f else 1f
        map.uiSettings.isScrollGesturesEnabled = !expanded
    }

    override fun onSlide(sheet: View, slideOffset: Float) {
        myLocation.alpha = 1f - slideOffset.coerceIn(0f, 1f)
    }
}

/** Calls [onTouch] when the user starts moving the map. */
fun MapView.setOnTouch(onTouch: () -> Unit) = getMapAsync { map ->
    map.setOnCameraMoveStartedListener { reason ->
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) onTouch()
    }
}

/** BottomSheetBehavior.setFitToContents under the short name this screen calls. */
internal fun BottomSheetBehavior<*>.K0(fitToContents: Boolean) = setFitToContents(fitToContents)

/** Moves the ride screen's map: to the points of each update, above the sheet's peek height. */
class RideMapPresenter(private val map: GoogleMap, private val resources: Resources) {

    fun onMapUpdate(update: MapUpdate) {
        val padding = resources.getDimensionPixelSize(R.dimen.ride_status_map_padding)
        when (update.points.size) {
            0 -> Unit
            1 -> map.animateCamera(CameraUpdateFactory.newLatLngZoom(update.points.single(), FOCUS_ZOOM))
            else -> {
                val bounds = LatLngBounds.builder().apply { update.points.forEach { include(it) } }.build()
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
            }
        }
    }

    fun updatePeekHeight(height: Int) = map.setPadding(0, 0, 0, height)

    private companion object {
        const val FOCUS_ZOOM = 16f
    }
}
