package app.rideoptions

/** An extra a passenger brings along (a bicycle, a child seat, a pass ...), as listed with the passenger. */
sealed class Extra {
    abstract val label: String

    enum class Kind {
        ID_CARD, BAHNCARD, NATIONAL_TICKET, BICYCLE, CHILDSEAT, DEUTSCHLANDTICKET, DISABLED_PASS, DOG,
        LUGGAGE, PUSHCHAIR, WALKER, WHEELCHAIR, PUBLIC_TRANSPORT_TICKET, ACCOMPANYING, FALLBACK
    }

    data class Simple(override val label: String) : Extra()

    data class Counted(override val label: String, val count: Int) : Extra()

    data class Priced(override val label: String, val price: String) : Extra()
}
