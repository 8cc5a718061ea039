/*
 * Runs a privacy settings screen from UserPrivacyViewModel streams. onViewCreated applies
 * edge-to-edge insets, logs a screen view, then subscribes to the view-model streams and wires the
 * click and switch listeners. Each stream drives one section's visibility or switch state, and an
 * empty optional hides the related view. Toggling a switch logs an on or off event and then passes
 * the new value to the view model. Dialog data from the view model becomes an alert whose buttons
 * may call back into onDialogAction, and navigation goes through navigator.
 */
package user.privacy.settings

import analytics.logEvent
import base.BaseFragment
import base.setDescription
import base.setHeadings
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormeria.feature.user.privacy.databinding.FragmentUserPrivacyBinding
import com.dormeria.feature.user.privacy.widgets.SettingsSwitchView
import design.R.color as ics
import events.MarketingSettingsClickEvent
import events.NewsletterOffEvent
import events.NewsletterOnEvent
import events.PrivacyPolicyClickEvent
import events.ReceiptsOffEvent
import events.ReceiptsOnEvent
import events.RideUpdatesClickEvent
import events.ScreenViewEvent
import events.TrackingOffEvent
import events.TrackingOnEvent
import events.UpNavigationEvent
import insets.EdgeToEdgeHelper
import insets.InsetsFit
import model.PrivacyDialogData.DialogButton
import model.SwitchState
import navigation.navigator
import observers.observe
import observing.subscribe
import optional.component1
import routes.PrivacyDestinations
import resources.StringResources
import user.privacy.settings.R.string as strings
import utils.openUrl
import utils.shown
import utils.visible
import app.privacy.PrivacyViewModelFactory

public class PrivacySettingsFragment : BaseFragment<FragmentUserPrivacyBinding>() {
  /**
   * Built by the PrivacyViewModelFactory object through the viewModels delegate, so it is scoped
   * to this fragment.
   */
  private val viewModel: UserPrivacyViewModel by viewModels(
    factoryProducer = { PrivacyViewModelFactory },
  )

  /**
   * The title is set again on every call.
   */
  override fun getToolbar(): Toolbar =
    binding.appBar.toolbarInclude.toolbar.apply {
      title = getString(strings.privacy_settings_title)
    }

  /**
   * A method reference to the generated inflate, matching the (inflater, parent, attachToParent)
   * shape the base class asks for.
   */
  override val bindingInflater: (
    LayoutInflater,
    ViewGroup?,
    Boolean,
  ) -> FragmentUserPrivacyBinding = FragmentUserPrivacyBinding::inflate

  override fun initViews() {
    binding.run {
      setHeadings(
        privacyPolicy.privacyPolicySection,
        receipts.receiptsSection,
        tracking.trackingSection,
        rideUpdatesSection,
      )

      // setPrivacyPolicyNote later assigns this same view's text once a URL is emitted.
      privacyPolicy.privacyPolicyNote.setDescription(StringResources.placeholder_for_later)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val activity = requireActivity()
    val edgeToEdge = EdgeToEdgeHelper(window = activity.window)
    // The app bar takes the top inset and the spacer the bottom one; both are registered before
    // enable() is called.
    edgeToEdge.fit(binding.appBar.appBarLayout) { InsetsFit.Top }
    edgeToEdge.fit(binding.bottomSpacer) { InsetsFit.Bottom }
    edgeToEdge.enable()

    logEvent(ScreenViewEvent)
    // State streams are subscribed before the listeners are attached.
    viewModel.run {
      observeState()
      bindSwitchListeners()
    }
  }

  // Optional values are destructured into nullable values; null hides the related view.
  private fun UserPrivacyViewModel.observeState() {
    // A null URL hides the note, and a non-null URL shows it and rebuilds its text and click
    // target.
    subscribe(privacyPolicyUrl()) { (url) ->
      binding.privacyPolicy.privacyPolicyNote.shown = url != null

      if (url != null) {
        setPrivacyPolicyNote(url)
      }
    }
    // Only the switch view is hidden when its state is empty; the receipts section itself follows
    // receiptsVisible.
    observe(receiptsSwitchState()) { (state) ->
      binding.receipts.receiptSwitch.run {
        visible = state != null

        if (state != null) {
          bindSwitch(state)
        }
      }
    }
    observe(newsletterSwitchState()) { (state) ->
      binding.receipts.newsletterSwitch.run {
        visible = state != null

        if (state != null) {
          bindSwitch(state)
        }
      }
    }
    observe(receiptsVisible()) { isVisible ->
      binding.receipts.root.visible = isVisible
    }
    // One flag drives both the marketing section and its settings entry.
    observe(marketingVisible()) { isVisible ->
      binding.marketing.root.visible = isVisible
      binding.marketingSettings.visible = isVisible
    }
    observe(rideUpdatesVisible()) { isVisible ->
      binding.rideUpdatesSection.visible = isVisible
    }

    // Unlike the receipts switches, an empty tracking state hides the whole tracking section.
    observe(trackingSwitchState()) { (state) ->
      binding.tracking.root.visible = state != null

      if (state != null) {
        binding.tracking.trackingSwitch.bindSwitch(state)
      }
    }
    observe(navigateUpEvents()) {
      navigateBack()
    }
    // The dialog is built from resolved text resources. A button whose listener is null still
    // appears, and it only closes the dialog.
    observe(dialogData()) { dialogData ->
      val context = requireContext()
      MaterialAlertDialogBuilder(context)
        .setTitle(dialogData.title.resolve(context))
        .setMessage(dialogData.message.resolve(context))
        .setPositiveButton(
          dialogData.positiveButton.label.resolve(context),
          dialogData.positiveButton.createClickListener(),
        )
        .setNegativeButton(
          dialogData.negativeButton.label.resolve(context),
          dialogData.negativeButton.createClickListener(),
        )
        .show()
    }
    observe(errors()) { error ->
      showError(error)
    }
  }

  /**
   * Returns a listener only when the button carries a request, for example a positive button with
   * a request logs its event and then calls onDialogAction, while one without a request gets null.
   */
  private fun DialogButton.createClickListener(): DialogInterface.OnClickListener? =
    if (request != null) {
      DialogInterface.OnClickListener { dialog, _ ->
        logEvent(event)
        viewModel.onDialogAction(request)
      }
    } else {
      null
    }

  private fun UserPrivacyViewModel.bindSwitchListeners() {
    // Each switch listener logs its analytics event before forwarding the checked value to the
    // view model.
    binding.receipts.receiptSwitch.setOnCheckedChangeListener { isChecked ->
      if (isChecked) {
        logEvent(ReceiptsOnEvent)
      } else {
        logEvent(ReceiptsOffEvent)
      }

      setReceiptsEnabled(isChecked)
    }
    binding.receipts.newsletterSwitch.setOnCheckedChangeListener { isChecked ->
      if (isChecked) {
        logEvent(NewsletterOnEvent)
      } else {
        logEvent(NewsletterOffEvent)
      }

      setNewsletterEnabled(isChecked)
    }
    binding.marketingSettings.setOnClickListener {
      logEvent(MarketingSettingsClickEvent)
      navigator.navigate(PrivacyDestinations.PrivacyPolicyDestination)
    }
    // Both row clicks log an event first, then navigate to a fixed destination.
    binding.rideUpdatesSection.setOnClickListener {
      logEvent(RideUpdatesClickEvent)
      navigator.navigate(PrivacyDestinations.RideUpdatesDestination)
    }
    binding.tracking.trackingSwitch.setOnCheckedChangeListener { isChecked ->
      if (isChecked) {
        logEvent(TrackingOnEvent)
      } else {
        logEvent(TrackingOffEvent)
      }

      setTrackingEnabled(isChecked)
    }
  }

  /**
   * Shared by the navigateUpEvents observer; the event is logged before navigateUp runs.
   */
  private fun navigateBack() {
    logEvent(UpNavigationEvent)
    navigator.navigateUp()
  }

  /**
   * Builds "<forwarding text> <policy text>." with only the policy part tinted in the accent
   * color; for texts "A" and "B" the result is "A B." with "B" colored.
   */
  private fun setPrivacyPolicyNote(privacyPolicyUrl: String) {
    val singleSpace = " "
    val forwardingOfData = resources.getString(strings.forwarding_of_add_data)
    val privacyPolicy = resources.getString(strings.our_privacy_policy)

    val textBuilder = SpannableStringBuilder()
      .append(forwardingOfData + singleSpace)
      .append(
        privacyPolicy,
        ForegroundColorSpan(ContextCompat.getColor(requireContext(), ics.accent)),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
      )
      .append(".")

    // The click listener is set on the whole view, so a tap anywhere on the note logs the event
    // and opens the URL.
    binding.privacyPolicy.privacyPolicyNote.apply {
      text = textBuilder
      movementMethod = LinkMovementMethod.getInstance()
      setOnClickListener {
        logEvent(PrivacyPolicyClickEvent)
        it.context.openUrl(privacyPolicyUrl)
      }
    }
  }

  /**
   * Copies both fields of the state onto the view: the checked value and whether the progress
   * indicator shows.
   */
  private fun SettingsSwitchView.bindSwitch(switchState: SwitchState) {
    setChecked(switchState.checked)
    setProgressVisible(switchState.progressVisible)
  }
}
