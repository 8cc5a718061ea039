package knot

/** A watcher of one action type of the booking knot. */
typealias ActionEffectBinding<A> = app.knot.ActionEffectBinding<A>
