package passenger

import options.PassengerTypeInfo
import java.io.Serializable

/** The passenger chosen in the passenger selection: kind, optional name and customer id. */
data class Passenger(
    val name: Name?,
    val type: PassengerTypeInfo,
    val customerId: String?,
) : Serializable {
    data class Name(val firstName: String, val lastName: String) : Serializable
}
