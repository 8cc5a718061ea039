/*
 * Drives the sign-up screen: it gets a registration view model through the singleton factory,
 * forwards every text edit, toggle and click to that model, and draws the model's observable
 * streams back onto the bound views. onViewCreated sets the order: view styling and inset fitting
 * first, then the newsletter text, then input listeners, and the state observers last. The
 * fragment keeps no form state of its own. Field errors, hints, toggle visibility, the busy
 * overlay, whether submit is enabled, browser links and back navigation all come from the model's
 * streams.
 */
package registration

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import base.markAsHeading
import base.setLinkStyle
import databinding.FragmentRegistrationBinding
import observers.observe
import insets.EdgeToEdgeHelper
import insets.InsetsFit
import legal.LegalDocument
import navigation.navigator
import optional.orNull
import app.res.PlacesStrings
import resources.StringResources
import app.belvaren.BrowserLauncher
import views.bind
import views.hide
import views.hideKeyboard
import views.show
import views.toggleVisibility

class RegistrationFragment : BaseFragment<FragmentRegistrationBinding>() {

    override val bindingInflater = FragmentRegistrationBinding::inflate
    /**
     * Created on first access, which needs the fragment to be attached. ViewModelProvider scoped
     * to this fragment returns the same RegistrationViewModel while the fragment's view model
     * store lives, so the factory only runs when none exists yet.
     */
    private val viewModel: OnboardingPresenter by lazy {
        val factory = RegistrationViewModelFactory.instance
        ViewModelProvider(this, factory)[RegistrationViewModel::class.java]
    }

    override val isShownOnce = false
    override val legalDocuments = listOf(LegalDocument.TermsOfService)

    companion object Factory {

        /**
         * Creates a new instance of this fragment
         */
        fun newInstance(): RegistrationFragment {
            return RegistrationFragment()
        }
    }

    private fun setupViews() {
        // Reports the headline to accessibility services as focused, then marks it as a heading.
        // All three legal links share one link colour.
        binding.headlineTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        binding.headlineTextView.markAsHeading()
        binding.tosLink.setLinkStyle(StringResources.linkColor)
        binding.privacyPolicyLink.setLinkStyle(StringResources.linkColor)
        binding.imprintLink.setLinkStyle(StringResources.linkColor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

        val edge2Edge = EdgeToEdgeHelper(requireActivity().window)
        // The scroll view is fitted to both top and bottom insets and the progress overlay to the
        // bottom only. apply is called once, after both fits are registered.
        edge2Edge.fit(binding.scrollView) { InsetsFit.Top.buildInsets(InsetsFit.Bottom) }
        edge2Edge.fit(binding.progressView) { InsetsFit.Bottom }
        edge2Edge.apply()

        setNewsletterText()
        bindInputListeners()
        // Observers are attached last, so every view they touch has already been styled and wired.
        bindState(viewModel)
    }

    private fun bindState(viewModel: OnboardingPresenter) {
        observe(viewModel.titleTexts) { idRef -> binding.nameLayout.hint = idRef.getText(requireContext()) }
        observe(viewModel.titleMessages) { error -> showMessage(error) }
        // Any dismiss event navigates back, whatever its payload.
        observe(viewModel.dismissEvents) { _ -> navigator.navigateBack() }
        // Opens the emitted url in a browser. If the fragment is detached, activity is null and
        // the event is dropped instead of throwing.
        observe(viewModel.subtitleTexts) { url -> BrowserLauncher.open(activity ?: return@observe, url) }
        observe(viewModel.activeStates) { isEnabled -> binding.receiptToggle.toggleVisibility(isEnabled) }
        // An absent hint hides the age toggle and leaves its old text. A present hint shows the
        // toggle and replaces its text.
        observe(viewModel.optionalHints) { textRef ->
            binding.minimumAgeConfirmationToggle.toggleVisibility(textRef.isPresent)
            textRef.ifPresent { text ->
                binding.minimumAgeConfirmationToggle.text = text.getText(requireContext())
            }
        }
        observe(viewModel.busyStates) { isLoading ->
            when (isLoading) {
                true -> binding.progressView.show()
                false -> binding.progressView.hide()
            }
        }
        observe(viewModel.statusTexts) { textRef -> binding.progressView.setText(textRef) }
        // An empty optional becomes null, which clears the layout's error, and a present one shows
        // the resolved text. The password and name errors below work the same way.
        observe(viewModel.emailErrors) { errorRef ->
            binding.emailLayout.error = errorRef.orNull()?.getText(requireContext())
        }
        observe(viewModel.passwordErrors) { errorRef ->
            binding.passwordLayout.error = errorRef.orNull()?.getText(requireContext())
        }
        observe(viewModel.nameErrors) { errorRef ->
            binding.nameLayout.error = errorRef.orNull()?.getText(requireContext())
        }
        observe(viewModel.lockedStates) { isEnabled -> binding.newsletterToggle.toggleVisibility(isEnabled) }
        // Submit is clickable only while the latest emitted form state is valid.
        observe(viewModel.formValidStates) { isValid -> binding.submitButton.isEnabled = isValid }
    }

    private fun bindInputListeners() {
        // Each toggle forwards only its checked state. The view argument is passed through but not
        // used by the handlers.
        binding.newsletterToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            onNewsletterToggled(
                buttonView,
                isChecked
            )
        }
        binding.receiptToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            onReceiptToggled(
                buttonView,
                isChecked
            )
        }
        binding.minimumAgeConfirmationToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            onMinimumAgeToggled(
                buttonView,
                isChecked
            )
        }
        binding.consentToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            onConsentToggled(
                buttonView,
                isChecked
            )
        }
        binding.firstNameTextField.bind { viewModel.onPasswordChanged(it.toString()) }
        binding.lastNameTextField.bind { viewModel.onNameChanged(it.toString()) }
        binding.emailTextField.bind { viewModel.onEmailChanged(it.toString()) }
        binding.submitButton.setOnClickListener { button -> onSubmitClicked(button) }
        binding.privacyPolicyLink.setOnClickListener { button -> onPrivacyPolicyClicked(button) }
        binding.tosLink.setOnClickListener { button -> onTosClicked(button) }
        binding.imprintLink.setOnClickListener { button -> onImprintClicked(button) }
        // Focus goes to the first name field once all listeners are in place.
        binding.firstNameTextField.requestFocus()
    }

    private fun onNewsletterToggled(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.onMarketingToggled(isChecked)
    }

    private fun onReceiptToggled(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.onPrivacyToggled(isChecked)
    }

    private fun onMinimumAgeToggled(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.onTermsToggled(isChecked)
    }

    private fun onConsentToggled(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.onNewsToggled(isChecked)
    }

    private fun onSubmitClicked(button: View) {
        // Hides the keyboard through the clicked button before asking the model to sign up.
        button.hideKeyboard()
        viewModel.submitSignUp()
    }

    private fun onPrivacyPolicyClicked(button: View) {
        viewModel.openPrivacyPolicy()
    }

    private fun onTosClicked(button: View) {
        viewModel.openTermsOfService()
    }

    private fun onImprintClicked(button: View) {
        viewModel.openImprint()
    }

    private fun setNewsletterText() {
        // Formats the newsletter string with the app name and reuses the result as the content
        // description, so screen readers announce the same sentence that is shown.
        val appName = getString(PlacesStrings.APP_NAME)
        val text = getString(RegistrationStrings.NEWSLETTER, appName)
        binding.newsletterToggle.text = text
        binding.newsletterToggle.contentDescription = text
    }
}
