/*
 * Connects a my-location button to the ride knot. Permission updates from the flow become state
 * changes. A click does nothing while searching, zooms to a 13f circle around a known position, or
 * emits a permission request when permission is missing. Requests run through transformLatest, and
 * denials queue a snackbar message. The button's visibility is derived from state: gone when
 * hidden, disabled while searching, otherwise enabled.
 */
package app.booking

import androidx.fragment.app.FragmentActivity
import app.flow.Feature
import app.flow.flowPerform
import app.flow.observeFlow
import app.flow.util.DialogEvents
import text.ErrorMessage
import app.model.LocationState
import ride.RideState
import app.permission.CreateRideAction
import app.permission.PermissionRequester
import app.di4.StringResIds
import app.state.circleAround
import app.state.isHidden
import app.state.withArea
import app.state.withPermission
import de.halfbit.knot3.CompositeKnot
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

internal class LocationPermissionFeature(
  private val knot: CompositeKnot<RideState>,
  private val getLocationPermissionAction: CreateRideAction,
  private val requestLocationPermissionAction: PermissionRequester,
  private val snackbarEventQueue: DialogEvents
) : Feature<CompositeKnot<RideState>>, ContentHost {

  override fun observeContent() = stateFlow

  override fun attachFragment(hostActivity: FragmentActivity) {
    // Routes through the knot's change stream, so the click reducer decides between zooming and
    // requesting permission.
    knot.change.accept(PermissionEvent.MyLocationButtonClicked(hostActivity))
  }

  /**
   * This parameter shadows the constructor's knot, so registration goes to the one passed here
   * while stateFlow reads the field.
   */
  override fun register(knot: CompositeKnot<RideState>) {
    knot.registerPrime<PermissionEvent, PermissionAction> {
      events {
        observeFlow {
          getLocationPermissionAction.permissionState()
            .map { PermissionEvent.LocationPermissionUpdate(it) }
        }
      }

      changes {
        reduce<PermissionEvent.LocationPermissionUpdate> { change ->
          withPermission(change.permissionGranted).only
        }
        // Centers on the known location, or asks for the permission when it is missing.
        reduce<PermissionEvent.MyLocationButtonClicked> { change ->
          when (val location = location) {
            // State is returned unchanged and no action is emitted, so clicks while searching are
            // ignored.
            LocationState.Searching -> only
            is LocationState.Located -> withArea(circleAround(location.position, 13f)).only
            // Keeps the state and schedules the request action, passing the activity along.
            LocationState.NeedsPermission ->
              this + PermissionAction.RequestLocationPermission(change.hostActivity)
          }
        }
      }

      actions {
        flowPerform<PermissionAction.RequestLocationPermission> {
          // A newer request cancels one still in flight, and nothing is emitted downstream.
          transformLatest { action ->
            when (requestLocationPermissionAction.request(action.hostActivity)) {
              // Granted posts no message.
              PermissionRequester.Result.Granted -> Unit
              PermissionRequester.Result.Denied.Permanent ->
                snackbarEventQueue.accept(ErrorMessage.fromStringRes(StringResIds.location_permissions_not_granted))
              PermissionRequester.Result.Denied.Rationale ->
                snackbarEventQueue.accept(ErrorMessage.fromStringRes(StringResIds.location_permission_rationale))
            }
          }
        }
      }
    }
  }

  /**
   * With distinctUntilChanged, two Located states in a row yield a single Enabled.
   */
  private val stateFlow: Observable<Visibility> = knot.state
    .map { state ->
      when {
        isHidden(state) -> Visibility.Gone
        else -> {
          when (state.location) {
            is LocationState.Located -> Visibility.Enabled
            LocationState.NeedsPermission -> Visibility.Enabled
            LocationState.Searching -> Visibility.Disabled
          }
        }
      }
    }
    .distinctUntilChanged()

  private sealed class PermissionEvent {
    data class LocationPermissionUpdate(val permissionGranted: Boolean) : PermissionEvent()
    data class MyLocationButtonClicked(val hostActivity: FragmentActivity) : PermissionEvent()
  }

  private sealed class PermissionAction {
    data class RequestLocationPermission(val hostActivity: FragmentActivity) : PermissionAction()
  }
}
