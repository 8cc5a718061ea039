package tracking

import events.TrackedEvent

/**
 * Decides whether an event may be sent as it is.
 */
interface EventValidator {

    fun isValid(event: TrackedEvent): Boolean
}

/**
 * Firebase's limits: a name of up to 40 letters, digits and underscores that starts with a
 * letter, and at most 25 parameters.
 */
class DefaultEventValidator : EventValidator {

    override fun isValid(event: TrackedEvent): Boolean =
        NAME.matches(event.event.name) && event.data.size <= MAX_PARAMETERS

    private companion object {
        val NAME = Regex("[A-Za-z][A-Za-z0-9_]{0,39}")
        const val MAX_PARAMETERS = 25
    }
}
