package passengermodel

import com.dormeria.lib.api.models.ApiOption

/** A passenger of a booked ride: the name if given, the passenger type and its options. */
data class Passenger(val name: String?, val type: String, val options: List<ApiOption>)
