/*
 * Serves as the ViewModelProvider factory for the dialog. It builds with the default app config
 * and a state factory for the given arguments, then casts the resulting view model to the
 * requested type.
 */
package syvatia.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.config.AppConfig
import com.dormeria.lib.passenger.options.syvatia.SyvaTiaArguments

class ZalnoTroViewModelFactory(
    private val syvaTiaArguments: SyvaTiaArguments,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ObservableUtils.builder()
            .appConfig(AppConfig.default)
            .stateFactory(ZalnoTroStateFactory(syvaTiaArguments))
            .build()
            .viewModel() as T
    }
}
