package com.dormeria.feature.ride.creation.actions.util

/** The passenger of the last booking, kept as the default passenger of the next one. Blocking calls. */
interface PassengerAndOptionsDao {
    fun save(options: PassengerOptions, vouchers: List<String>)

    /** The saved passenger; null before any booking saved one. */
    fun load(): SavedPassenger?
}

/** A passenger's type and the passenger options chosen for it. */
data class PassengerOptions(val type: String, val options: Map<String, Any>)

data class SavedPassenger(val options: PassengerOptions, val vouchers: List<String>)
