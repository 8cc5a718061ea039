package preferences

/** A value kept across app starts; setting [value] stores it. */
interface PersistedValue<T> {
    var value: T
}
