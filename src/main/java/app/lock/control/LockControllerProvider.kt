/*
 * Supplies the Lockable through a global instance that must be assigned before first access.
 */
package app.lock.control

interface LockControllerProvider {

    fun getLockController(): Lockable

    companion object {
        lateinit var instance: LockControllerProvider
    }
}
