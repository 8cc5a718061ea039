/*
 * Holds one value that can be set only once; callbacks registered earlier wait in a FIFO queue and
 * run under the same lock on delivery.
 */
package app.map

import java.util.LinkedList
import java.util.Queue

class DeferredValue<T : Any> {
    private var value: T? = null
    private val pending: Queue<(value: T) -> Unit> = LinkedList()

    @Synchronized
    fun deliver(item: T) {
        // Delivering a second time throws IllegalStateException.
        check(value == null)
        value = item

        // Run the blocks that were queued before the value arrived
        while (!pending.isEmpty()) {
            pending.remove().invoke(item)
        }
    }

    @Synchronized
    fun whenAvailable(block: (T) -> Unit) {
        value?.also(block)
                ?: pending.add(block)
    }
}
