package persistence

import android.content.SharedPreferences

object PreferenceStore {

    /** The string set stored under [key]; empty until something is written. */
    fun stringSet(preferences: SharedPreferences, key: String): PersistedValue<Set<String>> =
        object : PersistedValue<Set<String>> {
            override var value: Set<String>
                // A copy, because the set the preferences return must not be modified.
                get() = preferences.getStringSet(key, null)?.toSet() ?: emptySet()
                set(value) {
                    preferences.edit().putStringSet(key, value).apply()
                }
        }
}
