package viewmodel

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.workflow.WorkflowViewModel

/**
 * Creates the workflow host's view model with the saved state of [owner], so the navigation stack
 * survives process death.
 */
class PersonalDiscountSource(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        workflowFactory.create(handle) as T

    companion object {
        /** Set by the Application before any activity is created. */
        lateinit var workflowFactory: WorkflowViewModel.Factory
    }
}
