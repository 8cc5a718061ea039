/*
 * Reads and writes one nullable string in shared preferences; set applies its edit asynchronously,
 * and null removes the key so get returns null again.
 */
package app.preferences

import android.content.SharedPreferences

/** One string stored under [key]; setting null removes it. */
class PersistedValue(private val preferences: SharedPreferences, private val key: String) {

    fun get(): String? = preferences.getString(key, null)

    fun set(value: String?) {
        preferences.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }
}

fun SharedPreferences.persistedValue(key: String): PersistedValue = PersistedValue(this, key)
