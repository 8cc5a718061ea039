package app.onboarding.marketing

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.navigator.navigator
import com.google.android.material.snackbar.Snackbar
import di.AppComponent
import observers.observe
import payment.PaymentInput

/**
 * Asks a newly signed-up user whether they allow marketing (push messages and, where the build has
 * it, the message center); once the choice is stored, the user goes on to the map.
 */
class MarketingPrimerFragment : Fragment(R.layout.fragment_marketing_primer) {

    private val viewModel by lazy {
        ViewModelProvider(this, AppComponent.instance.router)[MarketingPrimerViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val allow = view.findViewById<View>(R.id.marketingAllowButton)!!
        val decline = view.findViewById<View>(R.id.marketingDeclineButton)!!
        allow.setOnClickListener { viewModel.grant() }
        decline.setOnClickListener { viewModel.decline() }
        observe(viewModel.distinctStates) { ready ->
            allow.isEnabled = ready
            decline.isEnabled = ready
        }
        observe(viewModel.events) { event ->
            Snackbar.make(view, R.string.marketing_primer_failed, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.marketing_primer_retry) { viewModel.handleEvent(event) }
                .show()
        }
        observe(viewModel.loadedStates) { navigator.startWorkflow() }
    }
}

/** The marketing primer, shown after the tracking primer once the sign-up is done. */
data object MarketingPrimerDestination : PaymentInput
