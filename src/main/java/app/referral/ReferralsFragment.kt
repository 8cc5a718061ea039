/*
 * Shows the user's referral code and a form to redeem a friend's code. ReferralsViewModel owns the
 * referral machine and a relay of redeem outcomes. The fragment renders the machine's state
 * through Compose, sends every user change back into the machine's change relay, and shows a
 * snackbar for each outcome the relay passes on.
 */
package app.referral

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.di.provision.UserModule
import app.promo.ReferralCodeRedeemer
import app.promo.ReferralsLoader
import app.ui.scaffold.createScaffoldComposeView
import com.dormeria.R
import com.jakewharton.rxrelay3.PublishRelay
import kotlinx.coroutines.rx3.asFlow
import navigation.getNavigator
import passenger.api.IokiService
import webview.WebViewTopBar

/** The referral machine over the user's referral data; [results] tells how each redeem ended. */
class ReferralsViewModel(name: String, iokiService: IokiService) : ViewModel() {
    /**
     * A PublishRelay keeps no past value, so outcomes emitted while nothing collects are never
     * shown later.
     */
    val results: PublishRelay<CalriVikState> = PublishRelay.create()
    /**
     * The outcome callback casts its argument, so the machine must pass only CalriVikState values
     * to it or the cast throws.
     */
    val store = createMachine(name, ReferralsLoader(iokiService), ReferralCodeRedeemer(iokiService)) { results.accept(it as CalriVikState) }

    /**
     * Disposing the store when the view model is cleared ties the machine to the view model's
     * lifetime rather than the fragment view's.
     */
    override fun onCleared() = store.dispose()
}

/** The referrals screen (the drawer's Referrals): the user's code to share, and a friend's code to redeem. */
class ReferralsFragment : Fragment() {
    private val viewModel by viewModels<ReferralsViewModel> {
        // The view model is created once per fragment scope, with the app name and the shared
        // backend service.
        viewModelFactory { initializer { ReferralsViewModel(getString(R.string.app_name), UserModule.instance.backendService()) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createScaffoldComposeView(
            state = {
                val state by viewModel.store.state.subscribeAsState(ReferralState.NotStarted)
                state
            },
            topBar = { state ->
                WebViewTopBar(
                    title = stringResource(R.string.drawer_menu_referrals),
                    shouldShowProgressIndicator = state == ReferralState.Loading,
                    onClose = { getNavigator().navigateUp() },
                )
            },
            content = { state, snackbarHostState ->
                LaunchedEffect(Unit) {
                    // Collection runs while the content is composed; LoadingState means the redeem
                    // went through, and every other outcome shows the failure text.
                    viewModel.results.asFlow().collect {
                        snackbarHostState.showSnackbar(getString(if (it == CalriVikState.LoadingState) R.string.referral_redeemed else R.string.referral_redeem_failed))
                    }
                }
                ReferralsContent(state) { viewModel.store.change.accept(it) }
            },
        )
}

/** [onChange] takes the machine's changes: a typed code, a redeem, a new load after a failed one. */
@Composable
internal fun ReferralsContent(state: ReferralState, onChange: (Any) -> Unit) =
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        when (state) {
            // While the state is not started or loading, the body is empty; the top bar shows its
            // progress indicator only for Loading.
            ReferralState.NotStarted, ReferralState.Loading -> Unit
            ReferralState.Failed -> {
                Text(stringResource(R.string.referrals_not_loaded))
                // Retry sends Fetch.Started as the change that loads again.
                TextButton(onClick = { onChange(ObservableUtils.Fetch.Started) }) { Text(stringResource(R.string.retry)) }
            }
            is ReferralState.Ready -> {
                val own = state.discounts
                // The own code shows only in LoadingState; LoadedState hides it.
                if (own is PersonalDiscountsState.LoadingState) {
                    Text(own.label)
                    Text(stringResource(R.string.referral_your_code, own.code))
                    // count both picks the plural form and fills its placeholder, so 1 selects the
                    // singular text.
                    Text(pluralStringResource(R.plurals.referral_uses_left, own.count, own.count))
                }
                val redeem = state.redeem
                // The form shows only in FinalState; ActiveState leaves nothing to redeem.
                if (redeem is DateStringRes.FinalState) {
                    val invalid = redeem.status == DateStringRes.IdleState.InvalidCode
                    // Each keystroke sends Submit; the field shows redeem.code from the state, so
                    // typed text appears only once the machine takes the change.
                    OutlinedTextField(
                        value = redeem.code,
                        onValueChange = { onChange(ObservableUtils.Submit(it)) },
                        label = { Text(stringResource(R.string.referral_code_label)) },
                        isError = invalid,
                        // The machine takes no typed code while one is being redeemed.
                        enabled = redeem.status != DateStringRes.IdleState.Redeeming,
                        singleLine = true,
                    )
                    if (invalid) Text(stringResource(R.string.referral_code_invalid))
                    // Enabled only when the status is Idle and the code is non-blank, so a code of
                    // spaces, an invalid-code status or a running redeem keeps the button
                    // disabled.
                    Button(
                        onClick = { onChange(ObservableUtils.Redeem.Requested) },
                        enabled = redeem.status == DateStringRes.IdleState.Idle && redeem.code.isNotBlank(),
                    ) { Text(stringResource(R.string.referral_redeem)) }
                }
            }
        }
    }
