/*
 * Shows and edits the passengers of a booking, either for a new ride or for an existing ride. The
 * view model is built lazily from type, constraints and initialPassengers, so these must be set
 * before the view is created. onViewCreated fits insets and attaches the adapter, then wires the
 * button and menu, then observes the view model's streams. Those streams drive the list, dialogs,
 * loading state and navigation, and saved passengers go back as a fragment result.
 */
package app.passenger

import analytics.AnalyticsFacade
import analytics.events.NewRidePassengersConfirmed
import analytics.events.PassengerOptionsMenuClicked
import analytics.events.PaymentMethodReminderDelegate
import analytics.events.RideBoundPassengersConfirmed
import analytics.events.RideBoundPassengersDismissed
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import app.log.LogLevel
import app.log.Logger
import app.navigator.navigator
import app.passenger.databinding.FragmentPassengerOptionsBinding
import app.dialog.SyvaTia as ZalnoTro
import app.belvaren.SupportEmailProperty
import app.belvaren.setVisible
import base.BackPressHandler
import base.BaseFragment
import base.Inflater
import destinations.CreditCardState
import dialogs.MessageDialog
import insets.EdgeToEdgeHelper
import insets.InsetsFit
import observers.observe
import passenger.Passenger
import syvatia.ui.ZalnoTroDialog
import resources.StringResources
import booking.BookingConstraints
import com.dormeria.lib.passenger.options.RideType as PassengerType

internal class PassengerOptionsFragment : BaseFragment<FragmentPassengerOptionsBinding>(),
    BackPressHandler {

    /**
     * The view model factory reads these three inputs on first view model access, and
     * PassengerOptionsFactory fills them right after construction.
     */
    internal var type: PassengerType by SupportEmailProperty()
    internal var initialPassengers: List<Passenger> by SupportEmailProperty()
    internal var constraints: BookingConstraints by SupportEmailProperty()

    private val viewInflater: Inflater<FragmentPassengerOptionsBinding> =
        FragmentPassengerOptionsBinding::inflate

    override val bindingInflater: Inflater<FragmentPassengerOptionsBinding> get() = getViewInflater()

    fun getViewInflater(): Inflater<FragmentPassengerOptionsBinding> {
        return viewInflater
    }

    override fun getToolbar(): Toolbar = toolbar()

    fun toolbar(): Toolbar {
        // Sets the title and inflates the options menu; menuItem looks up its item in this menu,
        // so it only resolves after this has run.
        return binding.appBar.toolbarContainer.toolbar.apply {
            title = getString(StringResources.passenger_options_title)
            inflateMenu(R.menu.menu_passenger_options)
        }
    }

    /**
     * Logs an event that depends on the mode, then lets the view model react. Returning true marks
     * the back press as handled, which leaves any closing to what the view model emits.
     */
    override fun onBackPressed(): Boolean {
        if (type is PassengerType.RideBoundType) {
            AnalyticsFacade.logEvent(RideBoundPassengersDismissed)
        } else {
            AnalyticsFacade.logEvent(PaymentMethodReminderDelegate)
        }
        viewModel.onBackPressed()
        return true
    }

    /**
     * Created on first access via PassengerOptionsViewModelFactory, so type, constraints and
     * initialPassengers must already be set by then.
     */
    private val viewModel: StateMapper by viewModels {
        PassengerOptionsViewModelFactory(type, constraints, initialPassengers)
    }

    private val adapter = PassengerAdapter { viewModel.onRideClicked(it) }

    private val menuItem: MenuItem
        get() = binding.appBar.toolbarContainer.toolbar.menu.findItem(R.id.action_passenger_options)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        bindListeners()
        observeViewModel()
    }

    private fun setupViews(view: View) {
        // The app bar takes the top inset, and the list and bottom spacer take the bottom inset.
        EdgeToEdgeHelper(requireActivity().window).apply {
            fit(binding.appBar.appBarLayout) { InsetsFit.Top }
            fit(binding.recyclerView) { InsetsFit.Bottom }
            fit(binding.bottomSpace) { InsetsFit.Bottom }
        }.apply()

        binding.recyclerView.adapter = adapter
        view.announceForAccessibility(getString(StringResources.passenger_options_title))
    }

    private fun bindListeners() {
        // Logs the confirmation event that matches the mode before asking the view model to
        // submit.
        binding.fab.setOnClickListener {
            if (type is PassengerType.RideBoundType) {
                AnalyticsFacade.logEvent(RideBoundPassengersConfirmed)
            } else {
                AnalyticsFacade.logEvent(NewRidePassengersConfirmed)
            }
            viewModel.submit()
        }
        // Passes the fragment itself to the view model and returns whatever the base options
        // handling returns for the item.
        menuItem.setOnMenuItemClickListener {
            AnalyticsFacade.logEvent(PassengerOptionsMenuClicked)
            viewModel.onMenuItemSelected(this)
            super.onOptionsItemSelected(it)
        }
    }

    private fun observeViewModel() {
        with(viewModel) {
            observe(passengers()) { adapter.setItems(it) }
            observe(fabVisible()) { binding.fab.setVisible(it) }
            // For each selection, the result listener is registered before the dialog is shown, so
            // the picked passenger is not missed. Registering again under the same key replaces
            // the earlier listener, so the latest selection decides between add and edit.
            observe(selection()) { selection ->
                // Receives the passenger picked in the selection dialog
                setFragmentResultListener("passenger-selection-bundle") { _, bundle ->
                    when (val serializable = bundle.getSerializable("passenger-selection-passenger")) {
                        is Passenger -> when (selection) {
                            is ZalnoTro.Add -> viewModel.addPassenger(
                                serializable
                            )
                            is ZalnoTro.Edit -> viewModel.updatePassenger(
                                selection.index, serializable
                            )
                        }
                        else -> if (Logger.isLoggable(LogLevel.ERROR)) {
                            // A value that is not a Passenger, including null, is only logged, and
                            // only when error logging is enabled; the list stays unchanged.
                            Logger.error(
                                tag = "PassengerOptionsFragment",
                                message = "Invalid type of serializable: ${serializable?.javaClass?.simpleName}",
                                throwable = null
                            )
                        }
                    }
                }
                // An Edit selection carries the index that updatePassenger later receives with the
                // picked passenger.
                ZalnoTroDialog.newInstance(selection, type)
                    .show(requireParentFragment().childFragmentManager, "passenger-selection")
            }
            observe(errorMessage()) { showError(it) }
            observe(dialogMessage()) {
                navigator.showDialog(MessageDialog.create(it))
            }
            // The result is published before navigating back, so the caller can read it under
            // passenger-options-bundle.
            observe(passengersSaved()) {
                publishPassengers(it)
                navigator.navigateBack()
            }
            observe(closeRequested()) { navigator.navigateBack() }
            // An empty title hides the menu item, and a present one shows it with its text
            // resolved against the current context.
            observe(menuTitle()) { message ->
                menuItem.run {
                    isVisible = message.isPresent
                    message.ifPresent { title = it.resolve(requireContext()) }
                }
            }
            // While loading, the progress bar shows and the menu item is disabled, which blocks a
            // second menu action.
            observe(loading()) {
                binding.appBar.appProgressBar.setVisible(it)
                menuItem.isEnabled = !it
            }
            observe(supportRequested()) { navigator.navigate(CreditCardState) }
        }
    }

    /** Dialogs open over this screen. */
    private fun app.navigator.Navigator.showDialog(dialog: MessageDialog) = dialog.show(childFragmentManager, null)

    private fun publishPassengers(it: List<Passenger>) {
        setFragmentResult(
            "passenger-options-bundle",
            bundleOf("passenger-options-passengers" to it)
        )
    }

}
