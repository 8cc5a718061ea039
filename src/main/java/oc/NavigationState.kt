package oc

import payment.PaymentInput
import java.io.Serializable

/** The workflow host's navigation: Ready until the first workflow is shown, then a Stack of them. */
sealed class NavigationState : Serializable {

    /** True while the host waits for a workflow to be detected. */
    abstract val busy: Boolean

    /**
     * Nothing shown yet. [destination] is the detected start, [payload] a destination an app link
     * or message asked for, [pending] is set once the start delay has run out.
     */
    data class Ready(
        val rendererBound: Boolean = false,
        val destination: PaymentInput? = null,
        val payload: PaymentInput? = null,
        val pending: Boolean = false,
        override val busy: Boolean = false
    ) : NavigationState()

    /** The class names of what is shown, bottom first; [pending] is held until back is pressed. */
    data class Stack(
        val entries: List<String>,
        val pending: PaymentInput? = null,
        override val busy: Boolean = false
    ) : NavigationState()
}
