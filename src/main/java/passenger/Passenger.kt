package passenger

import options.Option
import options.PassengerTypeInfo
import java.io.Serializable

/** The passenger chosen in the passenger selection: kind, optional name, customer id and the options set for it. */
data class Passenger(
    val name: Name?,
    val type: PassengerTypeInfo,
    val customerId: String?,
    val options: List<Option> = emptyList(),
) : Serializable {
    data class Name(val firstName: String, val lastName: String) : Serializable
}
