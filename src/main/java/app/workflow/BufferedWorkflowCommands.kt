package app.workflow

class BufferedWorkflowCommands(
    private val isMainThread: () -> Boolean
) : NavigationProcessor {
    private val pendingEvents = mutableListOf<NavigationProcessor.Command>()
    var delegate: NavigationProcessor? = null

    override fun handle(command: NavigationProcessor.Command) {
        enqueue(command)
    }

    // Buffers the command and hands all pending ones to the delegate once it is set
    fun enqueue(command: NavigationProcessor.Command? = null) {
        // The pending list has no locking, so callers must stay on the main thread.
        check(isMainThread())
        // Calling with no command only flushes, for example right after delegate is set.
        command?.let(pendingEvents::add)
        // Pending commands are handed over in order, and each is dropped from the list once
        // handled.
        delegate?.let { delegate ->
            pendingEvents.removeAll { delegate.handle(it); true }
        }
    }
}
