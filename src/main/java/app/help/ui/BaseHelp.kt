/*
 * Loads the provider's client info and turns it into the help menu's loading flag, error text and
 * rows. ClientInfoLoader maps the API call into a Result carrying either the data or an error
 * message. The view model reads a knot whose state is either Loading or Loaded with that Result,
 * and derives three separate streams from it. The component builder creates the view model with a
 * loader that uses the UserModule's backend service.
 */
package app.help.ui

import androidx.lifecycle.ViewModel
import app.di.provision.DropInCompositionModule
import app.di.provision.HbModule
import app.di.provision.UserModule
import com.dormeria.lib.api.models.ApiClientInfoResponse
import de.halfbit.knot3.Knot
import io.reactivex.rxjava3.core.Observable
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.toErrorMessage
import resources.StringResources
import result.Result
import text.ErrorMessage

/** What the help menus are built from: the provider's help, support and legal addresses. */
typealias BaseHelpData = ApiClientInfoResponse

fun interface BaseHelpDataLoader {
    suspend fun load(): Result<BaseHelpData, ErrorMessage>
}

/** Loads the provider's client info from the passenger API. */
class ClientInfoLoader(private val iokiService: IokiService) : BaseHelpDataLoader {
    /**
     * The Http branch must come before the general Failure branch, because when picks the first
     * match. An HTTP failure shows the server's message, or the generic error if there is none.
     * Every other failure is shown as a connectivity error.
     */
    override suspend fun load(): Result<BaseHelpData, ErrorMessage> = when (val result = iokiService.getClientInfo()) {
        is ApiResult.Success -> Result.Success(result.value)
        is ApiResult.Failure.Http -> Result.Failure(result.toErrorMessage() ?: ErrorMessage.fromResource(StringResources.genericError))
        is ApiResult.Failure -> Result.Failure(ErrorMessage.fromResource(StringResources.connectivityError))
    }
}

sealed class BaseHelpState {
    data object Loading : BaseHelpState()

    data class Loaded(val data: Result<BaseHelpData, ErrorMessage>) : BaseHelpState()
}

sealed class BaseHelpChange {
    data class Loaded(val data: Result<BaseHelpData, ErrorMessage>) : BaseHelpChange()
}

/** The help menu's loading, its error and its rows. */
class BaseHelpViewModel(private val knot: Knot<BaseHelpState, BaseHelpChange>) : ViewModel() {

    fun isLoading(): Observable<Boolean> = knot.state.map { it is BaseHelpState.Loading }.distinctUntilChanged()

    /**
     * Emits EMPTY while loading and after a success, so the view can clear an earlier error.
     * distinctUntilChanged drops repeated values.
     */
    fun errorMessage(): Observable<ErrorMessage> = knot.state.map {
        ((it as? BaseHelpState.Loaded)?.data as? Result.Failure)?.error ?: ErrorMessage.EMPTY
    }.distinctUntilChanged()

    /** The rows [build] makes of the loaded data; none until it is loaded or when it failed. */
    fun menuItems(build: (BaseHelpData) -> List<BaseHelpItem>): Observable<List<BaseHelpItem>> = knot.state.map {
        // build runs again on every state emission that carries a success.
        when (val data = (it as? BaseHelpState.Loaded)?.data) {
            is Result.Success -> build(data.value)
            else -> emptyList()
        }
    }

    /**
     * The knot lives exactly as long as the view model.
     */
    override fun onCleared() = knot.dispose()
}

interface BaseHelpComponent {
    fun viewModel(): BaseHelpViewModel
}

object DaggerBaseHelpComponent {
    fun builder() = Builder()

    class Builder internal constructor() {
        private var userModule: UserModule? = null

        fun dropInCompositionModule(module: DropInCompositionModule) = this

        fun userModule(module: UserModule) = apply { userModule = module }

        fun hbModule(module: HbModule) = this

        fun build(): BaseHelpComponent {
            // Only the UserModule is required; the other two module setters just return the
            // builder.
            val users = checkNotNull(userModule) { "UserModule must be set" }
            return object : BaseHelpComponent {
                override fun viewModel() = BaseHelpViewModel(createMachine(ClientInfoLoader(users.backendService())))
            }
        }
    }
}
