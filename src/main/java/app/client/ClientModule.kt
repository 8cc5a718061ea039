/*
 * Keeps the booking's default passenger as one JSON string in private SharedPreferences named
 * passenger_options. provideDataStore opens that file, and provideDataSource wraps it in
 * PreferencesPassengerAndOptionsDao. save writes the passenger type, options map and vouchers
 * under a single key, and load reads them back.
 */
package app.client

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.dormeria.feature.ride.creation.actions.util.PassengerAndOptionsDao
import com.dormeria.feature.ride.creation.actions.util.PassengerOptions
import com.dormeria.feature.ride.creation.actions.util.SavedPassenger
import org.json.JSONArray
import org.json.JSONObject

/** The booking's own data on the device: the default passenger and its options. */
class ClientModule {

    fun provideDataStore(application: Application): SharedPreferences =
        application.getSharedPreferences("passenger_options", Context.MODE_PRIVATE)

    fun provideDataSource(dataStore: SharedPreferences): PassengerAndOptionsDao = PreferencesPassengerAndOptionsDao(dataStore)
}

/** Keeps the default passenger in [preferences] as JSON. */
class PreferencesPassengerAndOptionsDao(private val preferences: SharedPreferences) : PassengerAndOptionsDao {

    override fun save(options: PassengerOptions, vouchers: List<String>) {
        val json = JSONObject()
            .put(TYPE, options.type)
            .put(OPTIONS, JSONObject(options.options))
            .put(VOUCHERS, JSONArray(vouchers))
        // commit writes synchronously, so a load straight after save sees the new entry; each save
        // replaces the whole entry instead of merging into it.
        preferences.edit().putString(KEY, json.toString()).commit()
    }

    override fun load(): SavedPassenger? {
        // No stored entry gives null. An entry missing any of the three fields makes the getJSON
        // calls below throw JSONException.
        val json = preferences.getString(KEY, null)?.let(::JSONObject) ?: return null
        val options = json.getJSONObject(OPTIONS)
        val vouchers = json.getJSONArray(VOUCHERS)
        // Vouchers come back in their saved order. Options are rebuilt key by key, with values as
        // JSONObject.get returns them.
        return SavedPassenger(
            PassengerOptions(json.getString(TYPE), options.keys().asSequence().associateWith { options.get(it) }),
            List(vouchers.length()) { vouchers.getString(it) },
        )
    }

    private companion object {
        const val KEY = "default_passenger"
        const val TYPE = "type"
        const val OPTIONS = "options"
        const val VOUCHERS = "vouchers"
    }
}
