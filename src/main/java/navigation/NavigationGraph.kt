package navigation

import androidx.fragment.app.Fragment
import payment.PaymentInput

/**
 * Maps each destination type to the screen that shows it. A destination whose screen is not
 * registered has no fragment.
 */
class NavigationGraph private constructor(
    private val screens: Map<Class<out PaymentInput>, (PaymentInput) -> Fragment>
) {

    fun contains(destination: PaymentInput): Boolean = screens.containsKey(destination.javaClass)

    fun fragmentFor(destination: PaymentInput): Fragment? = screens[destination.javaClass]?.invoke(destination)

    class Builder {
        private val screens = LinkedHashMap<Class<out PaymentInput>, (PaymentInput) -> Fragment>()

        @Suppress("UNCHECKED_CAST")
        fun <T : PaymentInput> screen(type: Class<T>, create: (T) -> Fragment): Builder = apply {
            screens[type] = { create(it as T) }
        }

        fun build(): NavigationGraph = NavigationGraph(screens.toMap())
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
