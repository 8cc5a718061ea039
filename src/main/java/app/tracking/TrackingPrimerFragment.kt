package app.tracking

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.belvaren.BrowserLauncher
import app.di.provision.UserModule
import app.onboarding.marketing.MarketingPrimerDestination
import app.navigator.navigator
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import observers.observe
import payment.PaymentInput
import storage.StorageModule

/**
 * Asks a newly signed-up user for the tracking consent, with the privacy policy's link, where the
 * provider has tracking on; the answer goes to the server, then the user goes on to the marketing
 * primer.
 */
class TrackingPrimerFragment : Fragment(R.layout.fragment_tracking_primer) {

    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TrackingPrimerViewModel(UserProfileTracker(UserModule.instance().backendService(), StorageModule.instance().userProfileRepository())) as T
        })[TrackingPrimerViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            val bootstrap = y9.MapModule.instance.getBootstrapRepository().getBootstrapResponse()
            if (bootstrap?.provider?.features?.trackingEnabled != true) navigator.navigate(MarketingPrimerDestination)
        }
        val allow = view.findViewById<View>(R.id.trackingAllowButton)!!
        val decline = view.findViewById<View>(R.id.trackingDeclineButton)!!
        val retry = view.findViewById<View>(R.id.trackingRetryButton)!!
        val privacyPolicy = view.findViewById<TextView>(R.id.trackingPrivacyPolicyTextView)!!
        allow.setOnClickListener { viewModel.startLoading() }
        decline.setOnClickListener { viewModel.stopLoading() }
        retry.setOnClickListener { viewModel.refresh() }
        // The primer's state holding the policy's link is the one that waits for the user's choice.
        observe(viewModel.isLoading) { ready ->
            allow.isEnabled = ready
            decline.isEnabled = ready
        }
        observe(viewModel.isError) { failed -> retry.visibility = if (failed) View.VISIBLE else View.GONE }
        observe(viewModel.messages) { url ->
            privacyPolicy.visibility = View.VISIBLE
            privacyPolicy.setOnClickListener { BrowserLauncher.open(it.context, url) }
        }
        observe(viewModel.navigationEvents) { message -> Snackbar.make(view, message.resolve(view.context), Snackbar.LENGTH_LONG).show() }
        observe(viewModel.dismissEvents) { navigator.navigate(MarketingPrimerDestination) }
    }
}

/** The tracking primer, shown once the sign-up is done. */
data object TrackingPrimerDestination : PaymentInput
