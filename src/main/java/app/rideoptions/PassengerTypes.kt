package app.rideoptions

/** The passenger types a product knows. */
object PassengerTypes {
    enum class Kind { INFANT, CHILD, ADULT, FALLBACK }
}
