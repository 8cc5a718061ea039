package app.core

import app.bootstrap.SeriesDatesChange
import java.util.function.Supplier

/** What the app's core graph hands the payment screens. */
interface CoreComponent {
    /** Starts the PayPal flow of a client token. */
    val startPaypalFlowAction: SeriesDatesChange

    companion object {
        /** Must be assigned before first access. */
        lateinit var instance: CoreComponent

        val holder: Supplier<CoreComponent> = Supplier { instance }
    }
}
