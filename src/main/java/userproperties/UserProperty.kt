package userproperties

/**
 * A property of the user that the analytics backend keeps, e.g. whether they opted in to marketing.
 */
open class UserProperty(val name: String, val value: String?)

data class TrackedUserProperty(val property: UserProperty)
