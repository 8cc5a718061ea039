package app.permission

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow

/** Whether the app may read the device's location, now and after each change. */
interface CreateRideAction {
    fun permissionState(): Flow<Boolean>
}

/** Asks the user for the location permission from [FragmentActivity]'s dialog. */
interface PermissionRequester {
    suspend fun request(activity: FragmentActivity): Result

    sealed class Result {
        data object Granted : Result()

        sealed class Denied : Result() {
            /** Denied for good: only the system settings can grant it now. */
            data object Permanent : Denied()

            /** Denied, and the user should be told why the app asks. */
            data object Rationale : Denied()
        }
    }
}
