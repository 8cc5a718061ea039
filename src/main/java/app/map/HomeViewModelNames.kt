@file:Suppress("UNCHECKED_CAST")

package app.map

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.booking.AreaToShow
import app.booking.Visibility
import app.flow.util.Consumable
import app.navigator.Navigator
import app.ride.home.ButtonsDelegate
import app.ride.home.HomeScreenViewModel
import app.ride.home.MainViewModel
import app.ride.home.MapViewModel
import cancellation.CancellationNote
import cancellation.CancellationNotice
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.snackbar.Snackbar
import com.google.maps.android.clustering.ClusterManager
import destinations.RatingCriteria
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.flow.Flow
import map.poi.PointOfInterestClusterItem
import map.poi.PointOfInterestInfoWindowData
import payment.PaymentInput
import text.ErrorMessage
import tracking.ServiceType
import java.util.Optional

// The home map's view models under the names the map screen calls: each joins the member of the
// interface the view model forwards to (app/ride/home) that serves the screen's part.

internal fun HomeScreenViewModel.getMainViewModel(): MainViewModel = mainViewModel
internal fun HomeScreenViewModel.getMapViewModel(): MapViewModel = mapViewModel
internal fun HomeScreenViewModel.getButtonsViewModel(): ButtonsDelegate = buttonsViewModel
internal fun HomeScreenViewModel.getBottomSheetViewModel() = bottomSheetViewModel

// MainViewModel: snackbars (SettingsActions), navigations (LoadingSource), back (ErrorSource,
// BackButtonActions), cancellations (QueryActions), the payment method reminder (Refreshable).
internal fun MainViewModel.snackbarMessages(): Observable<Consumable<ErrorMessage>> =
    (observeSettings() as Observable<Any>).ofType(ErrorMessage::class.java).map { Consumable(it) }

internal fun MainViewModel.navigations(): Observable<Consumable<Any>> =
    (observeLoading() as Observable<Any>).ofType(Consumable::class.java).map { it as Consumable<Any> }

internal fun MainViewModel.navigateBackRequests(): Observable<Any> = observeError() as Observable<Any>

internal fun MainViewModel.cancellationNotes(): Observable<CancellationNotice> =
    (observeQuery() as Observable<Any>).ofType(CancellationNotice::class.java)

internal fun MainViewModel.onBackPressed() = onBackButtonClicked()

internal fun MainViewModel.confirmPaymentMethodReminder() = refresh()

internal fun MainViewModel.rejectPaymentMethodReminder() = cancel()

// ButtonsDelegate: the menu button (ScreenActions), my location (ContentHost), back (PlanActions),
// the buttons' analytics events (SummaryActions) and the product selection (RetryActions).
internal fun ButtonsDelegate.onMenuButtonClicked() = dismiss()
internal fun ButtonsDelegate.menuButtonVisible(): Observable<Boolean> = observeTitle() as Observable<Boolean>
internal fun ButtonsDelegate.notificationDotVisible(): Observable<Boolean> = observeSubtitle() as Observable<Boolean>
internal fun ButtonsDelegate.onMyLocationButtonClicked(activity: FragmentActivity) = attachFragment(activity)
internal fun ButtonsDelegate.myLocationButtonState(): Observable<Visibility> = observeContent() as Observable<Visibility>
internal fun ButtonsDelegate.backButtonVisible(): Observable<Boolean> = observePlan() as Observable<Boolean>
internal fun ButtonsDelegate.menuButtonJob(): Observable<Optional<ServiceType>> = observeHeadline() as Observable<Optional<ServiceType>>
internal fun ButtonsDelegate.myLocationButtonJob(): Observable<Optional<ServiceType>> = observeSubline() as Observable<Optional<ServiceType>>
internal fun ButtonsDelegate.backButtonJob(): Observable<Optional<ServiceType>> = observeBody() as Observable<Optional<ServiceType>>
internal fun ButtonsDelegate.productSelectionButtonJob(): Observable<Optional<ServiceType>> = observeFooter() as Observable<Optional<ServiceType>>
internal fun ButtonsDelegate.onProductSelectionButtonClicked() = refresh()
internal fun ButtonsDelegate.productSelectionButtonVisible(): Flow<Boolean> = observeProductSelectionButton()

// MapViewModel: the service areas (TimeActions), the points of interest (RouteActions) and the
// product selection (RetryActions).
internal fun MapViewModel.primaryArea(): Flow<AreaToShow?> = observeStart() as Flow<AreaToShow?>
internal fun MapViewModel.secondaryArea(): Flow<AreaToShow?> = observeEnd() as Flow<AreaToShow?>
internal fun MapViewModel.pointsOfInterest(): Observable<List<PointOfInterestClusterItem>> =
    observeStops() as Observable<List<PointOfInterestClusterItem>>
internal fun MapViewModel.stationList(): Observable<List<PointOfInterestClusterItem>> =
    observeTimes() as Observable<List<PointOfInterestClusterItem>>
internal fun MapViewModel.pointOfInterestSelection(): Observable<Pair<Marker, PointOfInterestInfoWindowData>> =
    observeAlerts() as Observable<Pair<Marker, PointOfInterestInfoWindowData>>
internal fun MapViewModel.mapEvents(): Observable<Triple<Disposable?, Disposable?, Disposable?>> =
    observeFares() as Observable<Triple<Disposable?, Disposable?, Disposable?>>
internal fun MapViewModel.onPointOfInterestSelected(id: String) = selectRoute(id)
internal fun MapViewModel.onPointOfInterestInfoClicked(id: String) = selectStop(id)
internal fun MapViewModel.onProductSelected(id: String) = setQuery(id)

// Navigation from the map screen
/** Opens the rating of the ride [criteria] names. */
data class RatingInput(val criteria: RatingCriteria) : PaymentInput

internal fun Navigator.openRatingInput(criteria: RatingCriteria) = navigate(RatingInput(criteria))

/** Opens [input] when it is a destination; other values name no screen. */
internal fun Navigator.openPaymentInput(input: Any) {
    if (input is PaymentInput) navigate(input)
}

internal fun Navigator.showCancellation(note: CancellationNote) = navigate(note)

/** Shows [message] above [anchorView]; the message counts as consumed once the snackbar is gone. */
internal fun Fragment.showSnackbar(
    anchorView: View,
    insetAnchorView: View,
    message: ErrorMessage,
    consume: () -> Unit,
    isError: Boolean,
    maxLines: Int,
) {
    val snackbar = Snackbar.make(insetAnchorView, message.resolve(requireContext()), Snackbar.LENGTH_LONG)
        .setAnchorView(anchorView)
        .setTextMaxLines(maxLines)
    if (isError) snackbar.setTextColor(android.graphics.Color.RED)
    snackbar.addCallback(object : Snackbar.Callback() {
        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) = consume()
    })
    snackbar.show()
}

// Google Maps and maps-utils members under the short names the map screen calls
internal val CameraPosition.b: Float get() = zoom
internal fun Marker.l(position: LatLng) = setPosition(position)
internal fun Marker.q(visible: Boolean) = setVisible(visible)
internal fun Polyline.e(visible: Boolean) = setVisible(visible)
internal fun ClusterManager<*>.c() = onCameraIdle()

/** A marker that may not exist yet; changes wait until it does. */
typealias RatingCriteriaAction = DeferredValue<Marker>

internal fun <T : Any> DeferredValue<T>.update(block: T.() -> Unit) = whenAvailable { it.block() }

/** Draws [area], styled by [configure], as the layer's one area. */
internal fun MapAreaLayer.set(area: org.json.JSONObject, configure: jsonlayers.ConfigurableLayer.() -> Unit) =
    showArea(area) { it.configure() }

/** Runs [action] once the view has been laid out, which the map's padding depends on. */
internal fun View.setOnActionListener(action: () -> Unit) {
    if (isLaidOut) action() else addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
            removeOnLayoutChangeListener(this)
            action()
        }
    })
}

/** The screen draws its own map buttons: the map's built-in controls stay off. */
internal fun View.attachMap(map: com.google.android.gms.maps.GoogleMap) {
    map.uiSettings.isZoomControlsEnabled = false
    map.uiSettings.isMapToolbarEnabled = false
    map.uiSettings.isCompassEnabled = false
}
internal fun com.google.maps.android.data.Layer.addToMap() = addLayerToMap()
internal fun com.google.maps.android.data.Layer.removeFromMap() = removeLayerFromMap()
internal fun com.google.android.material.dialog.MaterialAlertDialogBuilder.U(items: Array<CharSequence>) = setItems(items, null)

/** The sheet's contents, one per booking step (LoadSource). */
internal fun app.ride.home.BottomSheetDelegateWrapper.bottomSheetContents(): Observable<bottomsheet.SheetContent> =
    observeLoad() as Observable<bottomsheet.SheetContent>
