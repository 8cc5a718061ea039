/*
 * Declares the station details streams the screen binds: name and description may be absent,
 * address and avatar URL emit plain strings.
 */
package ride.stations.details

import base.BaseViewModel
import java.util.Optional
import reactive.Observable

abstract class StationDetailsViewModel : BaseViewModel() {
    abstract val name: Observable<Optional<String>>
    abstract val address: Observable<String>
    abstract val description: Observable<Optional<String>>
    abstract val avatarUrl: Observable<String>
}
