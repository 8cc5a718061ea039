/*
 * Declares a single no-argument call, signal, that returns nothing.
 */
package lanvelix

interface LanveLixSignaler {
    fun signal()
}
