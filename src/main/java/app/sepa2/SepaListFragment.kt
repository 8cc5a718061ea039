/*
 * Runs a list screen driven by the ElreVoItemFormatter view model. onViewCreated fits the app bar
 * and bottom spacer to the window insets, logs a screen view, wires the list and the button, and
 * then subscribes to the view model's streams. Those streams feed list rows, progress and button
 * visibility, bottom option sheets, email and URL launches, a call confirmation dialog and
 * navigation. User input goes back to the view model through onFabClicked and through the
 * callbacks carried by each emitted item. Most user-facing steps also log an analytics event
 * before they act.
 */
package app.sepa2

import events.ActionTappedEvent
import events.BackPressedEvent
import events.CallableCancelledEvent
import events.CallableConfirmedEvent
import events.CallableTappedEvent
import events.EmailTappedEvent
import events.FabClickedEvent
import events.ItemsShownEvent
import events.ScreenViewedEvent
import base.BackPressHandler
import app.sepa2.BaseBindingFragment
import base.MailSender
import observers.observe
import H4.b_2
import insets.EdgeToEdgeHelper
import insets.InsetsFit
import databinding.FragmentSepaListBinding
import options.showBottomOptions
import payment.MapPinType
import text.ErrorMessage
import resources.StringResources
import analytics.AnalyticsFacade
import di.AppComponent
import app.log.LogLevel
import app.log.Logger
import app.navigator.getNavigator
import app.belvaren.openUrl
import app.belvaren.setFabVisible
import app.belvaren.setVisible
import ui.dialog.CallableTextIconItem
import ui.dialog.CallableTextItem
import ui.dialog.showErrorDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import H4.i
import H4.j
import H4.p
import H4.t
import H4.x

/**
 * Binding-backed fragment that also takes part in back-press handling through BackPressHandler.
 */
class SepaListFragment : BaseBindingFragment<FragmentSepaListBinding>(), BackPressHandler {
    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSepaListBinding =
        FragmentSepaListBinding::inflate

    /**
     * The title is set again each time this getter is read, not once.
     */
    override val toolbar
        get() = binding.appBar.toolbarLayout.toolbar
            .apply { setTitle(MapPinType.sepa_list_title) }

    // Connects the view model's streams to the views, dialogs and navigation.
    fun ElreVoItemFormatter.bindViewModel() {
        showErrorDialog(errorDialog(), ::onClickEvent)
        observe(items(), adapter::setItems)
        observe(progressVisible()) { binding.appBar.appProgressBar.setVisible(it) }
        observe(fabVisible()) { binding.floatingActionButton.setFabVisible(it) }
        // The ItemsShownEvent is logged before the bottom sheet opens, once per emitted list of
        // options.
        observe(mandateOptions()) { actions ->
            AnalyticsFacade.logEvent(ItemsShownEvent)
            showMandateOptions(actions)
        }
        observe(emails()) { (address, body) ->
            AnalyticsFacade.logEvent(EmailTappedEvent)
            sendEmail(address, body)
        }
        // This logs the same EmailTappedEvent as the email stream, then opens the URL through the
        // context.
        observe(mandateUrls()) { url ->
            AnalyticsFacade.logEvent(EmailTappedEvent)
            requireContext().openUrl(url)
        }
        observe(callableItems()) { item ->
            AnalyticsFacade.logEvent(CallableTappedEvent)
            showCallableDialog(item)
        }

        // Each navigation event is handed straight to the navigator attached to this fragment.
        observe(navigationEvents(), getNavigator()::navigateTo)
    }

    /**
     * Built on first access and scoped to this fragment as owner, with the router from
     * AppComponent as the factory. Both onFabClicked and onViewCreated can trigger that first
     * access.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, AppComponent.instance().router)
            .get(ElreVoItemFormatter::class.java)
    }

    /**
     * Created once per fragment instance, so the same adapter is reattached if the view is
     * rebuilt.
     */
    private val adapter = SepaAdapter()

    private fun bindViews() {
        with(binding) {
            recyclerView.apply {
                // emptyGroup is given to the list as its empty view.
                setEmptyView(emptyGroup)
                setAdapter(this@SepaListFragment.adapter)
                addItemDecoration(
                    DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL,
                    ),
                )
            }

            floatingActionButton.setOnClickListener(::onFabClicked)
        }
    }

    /**
     * Logs the tap first, then leaves the actual action to the view model.
     */
    private fun onFabClicked(view: View?) {
        AnalyticsFacade.logEvent(FabClickedEvent)
        viewModel.onFabClicked()
    }

    /**
     * The subject and chooser title are fixed resources; only the address and body come from the
     * stream. The trailing block logs a warning with the value it receives and shows the
     * no-email-client error dialog.
     */
    private fun sendEmail(address: ErrorMessage, body: ErrorMessage) {
        MailSender.send(
            this,
            address,
            ErrorMessage.fromResId(MapPinType.sepa_email_subject),
            body,
            ErrorMessage.fromResId(MapPinType.sepa_email_chooser_title),
        ) {
            // The level check skips building the warning when WARN is not loggable.
            if (Logger.isLoggable(LogLevel.WARN)) {
                Logger.warn(this, "No email client installed", it)
            }
            showError(
                ErrorMessage.fromResId(StringResources.error_no_email_client_title),
                message = ErrorMessage.fromResId(StringResources.error_no_email_client_message),
            )
        }
    }

    /**
     * Builds one option per item, using its label, icon and callback, plus a cancel action that
     * only logs ActionTappedEvent.
     */
    private fun showMandateOptions(list: List<CallableTextIconItem>) {
        showBottomOptions {
            list.forEach { item ->
                option {
                    label(item.label)
                    icon(item.iconId)
                    onClick(item.callback)
                }
            }
            action {
                title(ErrorMessage.fromResId(StringResources.bottom_options_cancel))
                onClick { AnalyticsFacade.logEvent(ActionTappedEvent) }
            }
        }
    }

    private fun showCallableDialog(callableTextItem: CallableTextItem) {
        b_2(requireContext())
            .t(MapPinType.sepa_call_dialog_title)
            .i(getString(MapPinType.sepa_call_dialog_message, callableTextItem.text.resolve(requireContext())))
            .p(StringResources.dialog_call) { dialog, which ->
                onCallableConfirmed(callableTextItem, dialog, which)
            }.j(StringResources.dialog_cancel) { dialog, which ->
                onCallableCancelled(dialog, which)
            }.x()
    }

    /**
     * Logs the confirmation, then runs the item's own callback, which carries out the call action.
     */
    private fun onCallableConfirmed(
        callableTextItem: CallableTextItem,
        dialog: DialogInterface,
        which: Int,
    ) {
        AnalyticsFacade.logEvent(CallableConfirmedEvent)
        callableTextItem.callback.invoke()
    }

    private fun onCallableCancelled(
        dialog: DialogInterface,
        which: Int,
    ) {
        // Logs the cancellation, then dismisses the dialog itself.
        AnalyticsFacade.logEvent(CallableCancelledEvent)
        dialog.dismiss()
    }

    /**
     * Only logs the press and returns false, taking no other action.
     */
    override fun onBackPressed(): Boolean {
        AnalyticsFacade.logEvent(BackPressedEvent)
        return false
    }

    override val isBackEnabled = false

    override fun onViewCreated(
        view: android.view.View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The app bar takes the top insets and bottomSpace takes the bottom ones. apply runs only
        // after both fits are registered. Views are wired before the view model is bound, so the
        // first emissions reach a list and a button that are already set up.
        val edgeToEdge = EdgeToEdgeHelper(requireActivity().window)
        edgeToEdge.fit(binding.appBar.appBarLayout) { InsetsFit.InsetsFitTop }
        edgeToEdge.fit(binding.bottomSpace) { InsetsFit.InsetsFitBottom }
        edgeToEdge.apply()
        AnalyticsFacade.logEvent(ScreenViewedEvent)
        bindViews()
        viewModel.bindViewModel()
    }

    companion object {
        /**
         * Takes no arguments, so every instance starts with the same empty state.
         */
        fun newInstance(): SepaListFragment = SepaListFragment()
    }
}
