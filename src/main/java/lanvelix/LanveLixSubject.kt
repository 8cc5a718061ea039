/*
 * Each signal() pushes Unit through a PublishRelay; only current subscribers receive it, and later
 * ones get no replay.
 */
package lanvelix

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable

class LanveLixSubject : LanveLixProvider, LanveLixSignaler {

    private val signalRelay = PublishRelay.create<Unit>()

    override val state: Observable<Unit> = signalRelay

    override fun signal() {
        signalRelay.accept(Unit)
    }
}
