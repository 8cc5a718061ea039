/*
 * Verification-code screen: the user types the code sent to a phone number, and each edit is
 * forwarded to PinCodeViewModel, which is built from that number and the chosen Usage.
 * onViewCreated fits insets, turns off autofill, subscribes to every view-model stream, and only
 * then calls viewModel.start() and wires the views. The view model drives the screen back through
 * those streams: closing, clearing input, errors, support e-mail, the resend countdown, enable
 * flags, loading and captcha prompts.
 */
package user.pincode

import analytics.AnalyticsFacade
import app.navigator.navigator
import captcha.createCaptchaDialog
import resources.StringResources
import events.EditPhoneNumberEvent
import events.VerificationNotReceivedEvent
import observers.observe
import insets.EdgeToEdgeHelper
import insets.InsetsFit
import legal.LegalPage
import text.ErrorMessage
import base.BaseFragment
import ui.format
import ui.isTablet
import ui.sendEmail
import ui.setHeadlineStyle
import ui.setTextStyle
import user.pincode.databinding.FragmentLoginPinCodeBinding
import app.belvaren.SupportEmailProperty
import views.addTextChangeListener
import views.gone
import views.hide
import views.setKeyboardFocus
import views.show
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.createViewModelLazy
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView

internal class PinCodeFragment : BaseFragment<FragmentLoginPinCodeBinding>() {
  private val blockingStates: List<LegalPage> = listOf(
    LegalPage.TermsOfService,
    LegalPage.Unauthorized,
  )
  /**
   * Both values must be set, as newInstance does, before viewModel is first read, because the lazy
   * factory reads them only at that moment.
   */
  private var phoneNumber: String by SupportEmailProperty()
  private var usage: Usage by SupportEmailProperty()
  /**
   * Created on first access, which is observeViewModel inside onViewCreated, so phoneNumber and
   * usage are read then and not at construction.
   */
  private val viewModel by createViewModelLazy(PinCodeViewModel::class, { viewModelStore }, { defaultViewModelCreationExtras }, { PinCodeViewModelFactory(phoneNumber, usage) })

  companion object {
    // Callers that omit usage get REGISTRATION, so the close event navigates plainly back rather
    // than to the profile.
    fun newInstance(
      userPhoneNumber: String,
      usage: Usage = Usage.REGISTRATION
    ): PinCodeFragment {
      val fragment = PinCodeFragment()
      fragment.phoneNumber = userPhoneNumber
      fragment.usage = usage
      return fragment
    }
  }

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoginPinCodeBinding
    get() = FragmentLoginPinCodeBinding::inflate

  override fun setupTextStyles() {
    binding.headlineTextView.setHeadlineStyle()
    binding.editPhonenumberTextView.setTextStyle(StringResources.clickableText)
    binding.verificationNotReceived.setTextStyle(StringResources.clickableText)
    binding.resendCode.setTextStyle(StringResources.clickableText)
  }

  /**
   * Starts false and is never changed in this class.
   */
  override var isCodeRequested = false

  override fun getBlockingStates(): List<LegalPage> = blockingStates

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val activity = requireActivity()
    val edgeToEdgeHelper = EdgeToEdgeHelper(activity.window)
    // The root view is padded for both the top and bottom insets but progressView for the bottom
    // only; nothing applies until commit() runs.
    edgeToEdgeHelper.fit(view) { InsetsFit.InsetsFitTop.of(InsetsFit.InsetsFitBottom) }
    edgeToEdgeHelper.fit(binding.progressView) { InsetsFit.InsetsFitBottom }
    edgeToEdgeHelper.commit()

    disableAutofill()
    observeViewModel(viewModel)
    viewModel.start()
    setupViews()
  }

  private fun observeViewModel(viewModel: PinCodeViewModel) {
    observe(viewModel.closeEvents()) {
      // Where closing lands depends on usage: a phone-number update returns to the profile,
      // registration pops one step.
      if (usage == Usage.PHONENUMBER_UPDATE) {
        navigator.navigateBackToProfile()
      } else {
        navigator.navigateBack()
      }
    }

    observe(viewModel.clearInput()) { binding.pinCodeEditText.text?.clear() }
    observe(viewModel.errors()) { error -> showError(error) }
    observe(viewModel.emailEvents()) { emailData -> openMailApp(emailData) }
    // CountdownState swaps the resend button for the ticking countdown; LoadingState swaps them
    // back; LoadedState reveals the not-received link, announces its title and hint together, and
    // hides the countdown.
    observe(viewModel.resendState()) { state ->
      when (state) {
        is PersonalDiscountsState.CountdownState -> {
          showResendCountdown(state.seconds)
          binding.resendCode.hide()
        }

        is PersonalDiscountsState.LoadingState -> {
          binding.resendCodeCountdown.hide()
          binding.resendCode.show()
        }

        is PersonalDiscountsState.LoadedState -> {
          binding.verificationNotReceived.show()
          binding.verificationNotReceived.announceForAccessibility("${getString(DateStringRes.verificationNotReceivedTitle)} ${getString(DateStringRes.verificationNotReceivedHint)}")
          binding.resendCodeCountdown.hide()
        }
      }
    }
    observe(viewModel.resendEnabled()) { enabled -> binding.resendCode.isEnabled = enabled }
    observe(viewModel.pinFieldEnabled()) { enabled -> binding.pinCodeEditText.isEnabled = enabled }
    observe(viewModel.loading()) { enabled -> if (enabled) binding.progressView.show() else binding.progressView.gone() }
    observe(viewModel.errorMessage()) { binding.progressView.setText(it) }
    // A new dialog is built for each captcha event, and cancelling asks for a fresh captcha just
    // like the explicit new-captcha action.
    observe(viewModel.captchaEvents()) { captcha ->
      createCaptchaDialog(
        requireContext(),
        captcha,
        onSubmit = { value -> viewModel.submitCaptchaSolution(value) },
        onRequestNewCaptcha = { viewModel.requestNewCaptcha() },
        onCancel = { viewModel.requestNewCaptcha() },
      ).show()
    }
  }

  private fun setupViews() {
    val activity = requireActivity()
    // Tablets don't request the keyboard focus here
    if (!activity.isTablet()) {
      binding.pinCodeEditText.setKeyboardFocus()
    }
    // The phone number passes through format() before it is inserted into the pinCodeSentTo
    // string.
    binding.phoneNumberTextView.text = getString(DateStringRes.pinCodeSentTo, phoneNumber.format())
    // Every edit sends the whole current field text, not just the changed characters, so the view
    // model always sees the full pin.
    binding.pinCodeEditText.addTextChangeListener { viewModel.updatePin(it.toString()) }
    binding.verificationNotReceived.setOnClickListener(::onNotReceivedClicked)
    binding.resendCode.setOnClickListener(::onResendClicked)
    binding.editPhonenumberTextView.setOnClickListener(::onEditPhoneNumberClicked)
    binding.resendCodeCountdown.applyAccessibilityDelegate()
  }

  private fun onNotReceivedClicked(view: View) {
    AnalyticsFacade.logEvent(VerificationNotReceivedEvent)
    viewModel.onVerificationNotReceived()
  }

  private fun onEditPhoneNumberClicked(view: View) {
    AnalyticsFacade.logEvent(EditPhoneNumberEvent)
    // Unlike the close event, this always returns to the profile whatever the usage.
    navigator.navigateBackToProfile()
  }

  private fun onResendClicked(view: View) {
    viewModel.onResendRequested()
  }

  private fun disableAutofill() {
    // Excludes the entire window's view tree from autofill; when the fragment has no activity the
    // call is skipped.
    activity?.window?.decorView?.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS)
  }

  private fun openMailApp(email: String) {
    // The e-mail address comes from the view model, the body embeds phoneNumber, and the trailing
    // lambda shows the no-email-app error with its title.
    sendEmail(
      ErrorMessage.fromText(email),
      ErrorMessage.fromResource(DateStringRes.supportEmailSubject),
      ErrorMessage.fromResource(DateStringRes.supportEmailBody, phoneNumber),
      ErrorMessage.fromResource(DateStringRes.supportEmailChooserTitle),
    ) {
      showError(
        ErrorMessage.fromResource(StringResources.noEmailAppError),
        title = ErrorMessage.fromResource(StringResources.noEmailAppTitle),
      )
    }
  }

  enum class Usage {
    REGISTRATION, PHONENUMBER_UPDATE
  }

  private fun showResendCountdown(seconds: Int) = binding.resendCodeCountdown.apply {
    show()
    // seconds is both the plural selector and the format argument, so 1 picks the singular form
    // showing "1" and 5 the plural form showing "5".
    text = resources.getQuantityString(StateMapper.resendCountdown, seconds, seconds)
    contentDescription =
      context.resources.getQuantityString(StateMapper.resendCountdownDescription, seconds, seconds)
  }

  // Keeps the countdown's content changes from being sent to accessibility services
  private fun TextView.applyAccessibilityDelegate() {
    ViewCompat.setAccessibilityDelegate(
      this,
      object : AccessibilityDelegateCompat() {
        override fun sendAccessibilityEventUnchecked(host: View, event: AccessibilityEvent) {
          // Only content-change events are dropped, so focus and click events still reach
          // accessibility services and read the contentDescription set in showResendCountdown.
          if (event.eventType != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            super.sendAccessibilityEventUnchecked(host, event)
          }
        }
      }
    )
  }
}
