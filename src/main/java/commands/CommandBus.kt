package commands

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Carries commands to the activity; a command sent while no activity listens waits in the buffer. */
class CommandBus {

    private val flow = MutableSharedFlow<Command>(extraBufferCapacity = 16)

    val commands: Flow<Command> = flow

    fun send(command: Command): Boolean = flow.tryEmit(command)

    companion object {
        /** Set by the Application before any activity is created. */
        lateinit var instance: CommandBus
    }
}
