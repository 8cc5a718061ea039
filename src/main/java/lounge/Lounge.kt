package lounge

/** The search field's lounge: the departure or arrival end it searches for. */
typealias Lounge = endpoints.EndpointKind
