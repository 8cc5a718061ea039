package app.location

import geo.GeoPoint
import io.reactivex.rxjava3.core.Maybe
import java.util.Optional

/** The user's position: empty Optional when it is not known (no permission, no fix yet). */
fun interface GetUserLocationAction {
    fun execute(): Maybe<Optional<GeoPoint>>
}
