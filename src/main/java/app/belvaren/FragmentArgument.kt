package app.belvaren

/** The fragment argument delegate under the name the screens use. */
typealias FragmentArgument = SupportEmailProperty
