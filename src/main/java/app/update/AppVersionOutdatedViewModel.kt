package app.update

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import resources.R

/** How pressing the update is: [Required] cannot be put off. */
enum class DialogState { Optional, Required }

data class TitleMessageModel(@StringRes val title: Int, @StringRes val message: Int)

/** Holds what is known about this app version; whoever learns it is outdated reports it here. */
class AppVersionStatus {
    val outdated = MutableStateFlow<DialogState?>(null)

    companion object {
        /** Set by the Application before any activity is created. */
        lateinit var instance: AppVersionStatus
    }
}

class AppVersionOutdatedViewModel(status: AppVersionStatus) : ViewModel() {

    val appUpdateDialogFlow: Flow<Pair<DialogState, TitleMessageModel>> = status.outdated
        .filterNotNull()
        .map { state ->
            val message = if (state == DialogState.Required) R.string.app_update_required_message else R.string.app_update_message
            state to TitleMessageModel(R.string.app_update_title, message)
        }
}

object AppVersionOutdatedViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AppVersionOutdatedViewModel(AppVersionStatus.instance) as T
}
