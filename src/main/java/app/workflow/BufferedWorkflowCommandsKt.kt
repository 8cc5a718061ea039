package app.workflow

// The navigation store's calls on its command buffer.

fun BufferedWorkflowCommands.setDelegate(processor: NavigationProcessor?) {
    delegate = processor
}

/** Hands every buffered command to the delegate, if one is set. */
fun BufferedWorkflowCommands.flush() = enqueue()

fun BufferedWorkflowCommands.deliver(command: NavigationProcessor.Command) = enqueue(command)
