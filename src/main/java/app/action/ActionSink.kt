package app.action

/** Where the ride screen sends its actions: the knot's change consumer. */
typealias ActionSink = io.reactivex.rxjava3.functions.Consumer<Any>
