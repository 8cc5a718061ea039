package ride

import options.PassengerTypeInfo

/** A ride option as the passenger selection lists it, with an optional offer. */
sealed interface RideOption {
    val id: String
    val kind: Kind
    val title: String

    data class Item(override val id: String, override val kind: Kind, override val title: String, val offer: Offer? = null) : RideOption

    data class Basic(override val id: String, override val kind: Kind, override val title: String) : RideOption

    enum class Kind { BAHNCARD, BICYCLE, DISABLED_PASS, CHILDSEAT, PUBLIC_TRANSPORT_TICKET, WALKER, WHEELCHAIR }

    data class Offer(val type: String, val description: String, val link: Link? = null) {
        data class Link(val title: String, val url: String)
    }
}

/** A passenger's id, kind and name as a ride holds them. */
data class PassengerDetails(val id: String, val type: Type, val firstname: String?, val lastname: String?) {
    enum class Type { ADULT, CHILD, INFANT, SENIOR, DISABLED }

    val typeInfo: PassengerTypeInfo get() = PassengerTypeInfo(type.name, PassengerTypeInfo.PassengerType.valueOf(type.name))
}
