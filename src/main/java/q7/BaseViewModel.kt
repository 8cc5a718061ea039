/*
 * On each create, this factory takes the backend client from UserModule and wires the countries
 * and profile loader into the initial-data action. It also builds the submit action, the time
 * formatter, a new AccountStore and the current default locale into the store from
 * createManageAccount, which it then wraps as the view model.
 */
package q7

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.provision.UserModule
import app.selvatec.account.RatingCriteriaAction
import app.selvatec.account.SelvaTecRedirection
import app.selvatec.account.createManageAccount
import selvatec.form.CountriesActionImpl
import selvatec.form.InitialDataActionImpl
import selvatec.form.SubmitSelvaTecAccountActionImpl
import store.AccountStore
import time.display.TimeEnvironment
import userprofile.UserProfileLoader
import java.util.Locale

/** Builds the SelvaTec account screen's view model over the app's API client, going on to [redirection]. */
class BaseViewModel(private val redirection: SelvaTecRedirection) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val iokiService = UserModule.instance().backendService()
        // The same AccountStore instance goes into both the store and the view model, so the two
        // share one account state.
        val accountStore = AccountStore()
        val store = createManageAccount(
            redirection,
            InitialDataActionImpl(CountriesActionImpl(), UserProfileLoader(iokiService)),
            SubmitSelvaTecAccountActionImpl(iokiService),
            TimeEnvironment.instance.timeFormatter(),
            accountStore,
            Locale.getDefault(),
        )
        return RatingCriteriaAction(store, accountStore) as T
    }
}
