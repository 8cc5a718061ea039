package preferences

import android.content.SharedPreferences

/** A flag kept in shared preferences under [key] (false until set), such as an acknowledged reminder. */
class StringPreference(private val preferences: SharedPreferences, private val key: String) : PersistedValue<Boolean> {
    override var value: Boolean
        get() = preferences.getBoolean(key, false)
        set(value) = preferences.edit().putBoolean(key, value).apply()
}
