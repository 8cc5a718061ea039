package commands

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

/** Carries commands to the activity; a command sent while no activity listens waits in the buffer. */
class CommandBus {

    private val flow = Channel<Command>(16)

    val commands: Flow<Command> = flow.receiveAsFlow()

    fun send(command: Command): Boolean = flow.trySend(command).isSuccess

    companion object {
        /** Set by the Application before any activity is created. */
        lateinit var instance: CommandBus
    }
}
