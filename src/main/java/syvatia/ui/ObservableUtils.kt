package syvatia.ui

import app.config.AppConfig
import com.dormeria.lib.passenger.options.syvatia.SyvaTiaItem

/**
 * Builds the passenger selection's view model: the items offered are the passenger kinds and ride
 * options of the app's configured features.
 */
internal object ObservableUtils {
    fun builder() = Builder()

    class Builder {
        private var appConfig: AppConfig? = null
        private var stateFactory: ZalnoTroStateFactory? = null

        fun appConfig(appConfig: AppConfig) = apply { this.appConfig = appConfig }

        fun stateFactory(stateFactory: ZalnoTroStateFactory) = apply { this.stateFactory = stateFactory }

        fun build() = Component(checkNotNull(appConfig) { "appConfig not set" }, checkNotNull(stateFactory) { "stateFactory not set" })
    }

    class Component(private val appConfig: AppConfig, private val stateFactory: ZalnoTroStateFactory) {
        fun viewModel(): BaseViewModel = stateFactory.createState(appConfig.features.filterIsInstance<SyvaTiaItem>().toSet())
    }
}
