package persistence

/** A value kept in storage; reading and writing go straight to it. */
interface PersistedValue<T> {
    var value: T
}
