/*
 * Hosts ride creation around a map. Start data seeds a HomeScreenViewModel once, and that view
 * model supplies the map, button, bottom sheet and main view models. Inside the map binding
 * callback, three controllers are set up, bound and given listeners in phases. The main view
 * model's events are turned into snackbars, dialogs, navigation and cancellation screens, and
 * dialog actions go back to it as reminder calls.
 */
package app.map

import analytics.logEvent
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.flow.util.Consumable
import app.navigator.getNavigator
import app.ride.home.HomeScreenViewModel
import app.ride.home.MainViewModel
import app.belvaren.StartDataDelegate
import base.BackPressHandler
import base.BaseFragment
import cancellation.CancellationNote
import com.dormeria.feature.ride.creation.DialogModel
import com.dormeria.feature.ride.creation.ReminderAction
import com.dormeria.feature.ride.creation.StartData
import com.dormeria.feature.ride.creation.StartDataViewModelFactory
import com.dormeria.feature.ride.creation.databinding.FragmentRideCreationBinding
import destinations.RatingCriteria
import events.DriverCancel
import events.DriverRatingDriver
import events.DriverRatingRider
import events.RiderCancel
import insets.EdgeToEdgeHelper
import insets.InsetsFit
import maps.bind
import observers.observe
import H4.a
import H4.b
import H4.d
import H4.i
import H4.J
import H4.M
import H4.P
import H4.u
import H4.U

public class RideCreationFragment :
  BaseFragment<FragmentRideCreationBinding>(), BackPressHandler {
  /**
   * Must be set before creationViewModel is first read, since its factory reads it once and then
   * sets it back to null.
   */
  internal var startData: StartData? by StartDataDelegate()

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRideCreationBinding =
    FragmentRideCreationBinding::inflate

  // The start data is handed to the view model once and cleared afterwards.
  private val creationViewModel: HomeScreenViewModel by lazy {
    val factory = object : ViewModelProvider.Factory {
      override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Throws if start data was not set before the view model is first created.
        val data = checkNotNull(startData) { "start data has been cleared" }
        // ViewModelProvider calls create only while no HomeScreenViewModel is stored for this
        // fragment, so later lookups skip the cleared value; a second create would fail the check
        // above.
        startData = null
        return StartDataViewModelFactory(data).create(modelClass, extras)
      }
    }
    ViewModelProvider(this, factory)[HomeScreenViewModel::class.java]
  }

  private val rideViewModel: MainViewModel by lazy { creationViewModel.getMainViewModel() }

  private var dialog: Dialog? = null

  override fun onBackPressed(): Boolean {
    // Back presses are always reported as handled, and the main view model decides what they do.
    rideViewModel.onBackPressed()
    return true
  }

  override fun onDestroy() {
    dialog?.dismiss()
    dialog = null
    super.onDestroy()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The top spacer takes the top inset and the bottom sheet takes the bottom inset; applyInsets
    // runs after both fits are registered.
    val edgeToEdgeHelper = EdgeToEdgeHelper(requireActivity().window)
    edgeToEdgeHelper.fit(binding.topInsetSpace) { InsetsFit.Top }
    edgeToEdgeHelper.fit(binding.dynamicBottomSheet) { InsetsFit.Bottom }
    edgeToEdgeHelper.applyInsets()

    binding.mapView.bind(savedInstanceState, viewLifecycleOwner.lifecycle) { map ->
      listOf(
        MapScreenController(this, creationViewModel.getMapViewModel(), map),
        MapButtonsPresenter(this, creationViewModel.getButtonsViewModel()),
        BottomSheetBinder(this, creationViewModel.getBottomSheetViewModel()),
      ).onEach {
        // Each phase runs on all three controllers before the next one starts: setup, then a
        // single observeEvents call, then view model binding, then listeners.
        it.setupMap()
      }.also {
        observeEvents(rideViewModel)
      }.onEach {
        it.bindViewModel()
      }.onEach {
        it.bindListeners()
      }
    }
  }

  private fun observeEvents(viewModel: MainViewModel) {
    observe(viewModel.snackbarMessages()) {
      showSnackbar(
        anchorView = binding.snackbarAnchor,
        insetAnchorView = binding.snackbarAnchor,
        message = it.value,
        consume = it::consume,
        isError = false,
        maxLines = 5,
      )
    }

    observe(viewModel.dialogs()) {
      // Any dialog still shown is dismissed, so at most one is open, and the field keeps the new
      // one for onDestroy.
      dialog?.dismiss()
      dialog = buildDialog(it).also { it.show() }
    }

    // A RatingCriteria value opens rating input, any other value opens payment input, and the
    // message is consumed after either.
    observe(viewModel.navigations()) { msg ->
      if (msg.value is RatingCriteria) {
        getNavigator().openRatingInput(msg.value)
      } else {
        getNavigator().openPaymentInput(msg.value)
      }
      msg.consume()
    }

    observe(viewModel.navigateBackRequests()) { getNavigator().navigateBack() }

    observe(viewModel.cancellationNotes()) {
      // The reason is logged whenever it is present, but the cancellation screen opens only when a
      // message exists.
      it.reason?.let { reason -> logEvent(reason) }
      it.message?.let { message ->
        getNavigator().showCancellation(
          CancellationNote.create(
            message,
            it.uri,
            when (it.reason) {
              // A DriverCancel reason gives DriverRatingRider, RiderCancel gives
              // DriverRatingDriver, and any other or null reason passes null.
              DriverCancel -> DriverRatingRider
              RiderCancel -> DriverRatingDriver
              else -> null
            },
          ),
        )
      }
    }
  }

  private fun buildDialog(msg: Consumable<DialogModel<ReminderAction>>): Dialog {
    val dialogModel = msg.value
    // Text dialogs set their title and message only when present, and Items dialogs pass their
    // item list instead.
    return with(H4.b_2(requireContext())) {
      when (dialogModel) {
        is DialogModel.Text -> {
          dialogModel.title?.let { u(it.resolve(b())) }
          dialogModel.message?.let { i(it.resolve(b())) }
        }

        is DialogModel.Items -> U(dialogModel.items)
      }

      dialogModel.positiveButton?.let { button ->
        P(button.label.resolve(b())) { _, _ ->
          button.action?.let {
            // A button without an action neither logs its event nor calls onReminderAction.
            logEvent(button.analyticsEvent)
            onReminderAction(it)
          }
        }
      }

      dialogModel.negativeButton?.let { button ->
        J(button.label.resolve(b())) { _, _ ->
          button.action?.let {
            logEvent(button.analyticsEvent)
            onReminderAction(it)
          }
        }
      }

      M {
        // The message is consumed only in this lambda, after any dismiss action, and never in the
        // button handlers.
        dialogModel.dismissAction?.let { onReminderAction(it) }
        msg.consume()
      }

      d(false)
      a()
    }
  }

  /**
   * Only the four ticket and payment method reminders reach the main view model; any other action
   * does nothing.
   */
  private fun onReminderAction(reminderAction: ReminderAction) =
    when (reminderAction) {
      ReminderAction.ACCEPT_TICKET_REMINDER -> rideViewModel.acceptTicketReminder()
      ReminderAction.REJECT_TICKET_REMINDER -> rideViewModel.rejectTicketReminder()
      ReminderAction.CONFIRM_PAYMENT_METHOD_REMINDER -> rideViewModel.confirmPaymentMethodReminder()
      ReminderAction.REJECT_PAYMENT_METHOD_REMINDER -> rideViewModel.rejectPaymentMethodReminder()
      else -> {}
    }
}
