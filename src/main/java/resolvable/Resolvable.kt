package resolvable

/** A location handed to the booking map at its start: the one `selection.Resolvable`. */
typealias Resolvable = selection.Resolvable
