package app.booking

import io.reactivex.rxjava3.core.Observable

/**
 * The stream of dialog events a screen shows.
 */
interface DialogEventsProvider {
    val dialogEvents: Observable<*>
}
