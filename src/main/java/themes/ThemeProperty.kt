package themes

import userproperties.UserProperty

/** The user property telling whether the app runs in the dark or the light theme. */
class ThemeProperty private constructor(value: String) : UserProperty("theme", value) {

    companion object {
        @JvmField val DARK = ThemeProperty("dark")
        @JvmField val LIGHT = ThemeProperty("light")
    }
}
