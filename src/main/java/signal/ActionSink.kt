package signal

/** Takes a store's signal that something it waited for is done. */
fun interface ActionSink {
    fun accept(signal: Unit)
}
