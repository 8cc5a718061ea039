/*
 * Hands the shared CommandBus's commands to an activity through a ViewModel, built by a factory
 * that reads CommandBus.instance.
 */
package commands

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.Flow

class CommandViewModel(bus: CommandBus) : ViewModel() {
    val commands: Flow<Command> = bus.commands
}

/**
 * CommandBus.instance must be set before create is called, or reading it throws.
 */
object CommandViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CommandViewModel(CommandBus.instance) as T
}
