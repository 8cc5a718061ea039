/*
 * Tracks and requests the device's fine location permission. A state flow holds whether it is
 * granted, seeded when the object is created. request asks through a one-off result launcher only
 * when the permission is not already granted, then updates the flow and classifies any refusal.
 * The flow changes only through request, so a grant made outside it shows up there only after the
 * next request.
 */
package app.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The device's fine location permission: its state, and the system dialog that asks for it. */
class AndroidLocationPermission(private val context: Context) : CreateRideAction, PermissionRequester {

    private val granted = MutableStateFlow(isGranted())

    private fun isGranted() =
        ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED

    override fun permissionState(): Flow<Boolean> = granted

    override suspend fun request(activity: FragmentActivity): PermissionRequester.Result {
        // If the permission is already granted, no dialog is shown and the result is Granted at
        // once.
        val isGranted = isGranted() || suspendCancellableCoroutine { continuation ->
            lateinit var launcher: ActivityResultLauncher<String>
            // The nanoTime suffix gives each request a fresh registry key. This form of register
            // is tied to no lifecycle, so it must be unregistered by hand, which both the callback
            // and the cancellation handler do.
            launcher = activity.activityResultRegistry.register(
                "location_permission_${System.nanoTime()}",
                ActivityResultContracts.RequestPermission(),
            ) { result ->
                launcher.unregister()
                // A result that arrives after cancellation is dropped instead of resuming a
                // finished continuation.
                if (continuation.isActive) continuation.resume(result)
            }
            continuation.invokeOnCancellation { launcher.unregister() }
            launcher.launch(PERMISSION)
        }
        // The flow takes the outcome of this request, whether the permission was granted before or
        // through the dialog.
        granted.value = isGranted
        return when {
            isGranted -> PermissionRequester.Result.Granted
            // A refusal is split by whether the system suggests showing a rationale. When it does
            // not, the refusal is reported as Permanent.
            activity.shouldShowRequestPermissionRationale(PERMISSION) -> PermissionRequester.Result.Denied.Rationale
            else -> PermissionRequester.Result.Denied.Permanent
        }
    }

    private companion object {
        const val PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION
    }
}
