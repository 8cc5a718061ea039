package lanvelix

import io.reactivex.rxjava3.core.Observable

/** Emits each time the server reports that the current terms of service are not accepted. */
interface LanveLixProvider {
    val state: Observable<Unit>
}
