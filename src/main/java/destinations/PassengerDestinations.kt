package destinations

/** The support screen, as the passenger options open it. */
typealias CreditCardState = navigation.SupportDestination
