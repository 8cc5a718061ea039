package app.download

import app.location.GetUserLocationAction
import app.permission.CreateRideAction
import app.permission.PermissionRequester

/** What the home map's component takes from the device: the location permission and the user's location. */
interface DownloadModule {
    /** The location permission's state. */
    fun config(): CreateRideAction

    /** Asks the user for the location permission. */
    fun logoutSource(): PermissionRequester

    fun userLocation(): GetUserLocationAction
}
