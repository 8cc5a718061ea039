/*
 * Shows the status of one ride as a map with a bottom sheet, and connects a RideStatusPresenter's
 * streams to views, map markers, polylines and navigation. The fragment reads a ride id and a
 * from-booking-list flag from its arguments and lazily gets the presenter for them through
 * RideDetailsProvider. When the map view delivers a GoogleMap, the fragment creates a
 * RideMapPresenter, builds the marker and polyline helpers and sets up the sheet, then binds click
 * listeners and subscribes to the presenter's streams. This order matters because the marker and
 * line observers use helpers that are created just before them. The sheet's peek height is
 * recomputed in a posted Runnable whenever header, highlight or footer content changes, and the
 * result is passed to the map presenter.
 */
package app.ridestatus

import com.google.android.gms.maps.GoogleMap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.BackClicked
import app.analytics.events.CancelClicked
import app.analytics.events.DetailsClicked
import app.analytics.events.EditPassengersClicked
import app.analytics.events.FirstTipOption
import app.analytics.events.FirstTipType
import app.analytics.events.MenuClicked
import app.analytics.events.ScreenViewed
import app.analytics.events.SecondTipOption
import app.analytics.events.SecondTipType
import app.analytics.events.ShareClicked
import app.analytics.events.SupportClicked
import analytics.logEvent
import app.base.BackPressHandler
import base.BaseFragment
import app.base.hideAll
import app.base.isLandscape
import app.base.show
import app.bottomoptions.createBottomOptions
import app.ui.scaffold.setScreenContent
import di.AppComponent
import app.icons.R as IconsR
import insets.EdgeToEdgeHelper
import insets.InsetsFit
import app.itinerary.ItineraryList
import app.log.LogLevel
import app.log.Logger
import app.mapobjects.MapMarkers
import app.mapobjects.MapPolylines
import app.mapview.bind
import app.mapview.setMapPadding
import app.markers.MarkerInfo
import app.markers.MarkerType
import app.model.TicketData
import app.navigation.destinations.DetailsAction
import app.navigation.destinations.RatingAction
import app.navigation.destinations.RideAction
import app.navigation.destinations.StationAction
import app.navigation.destinations.TicketAction
import app.navigation.destinations.TicketLinkAction
import app.navigation.navigator
import screens.StationDetailsScreen
import observers.observe
import app.observe.observeAction
import app.observe.observeEvent
import optional.component1
import optional.orNull
import app.passenger.passengerOptionsForRide
import app.payment.PaymentWebViewFragment
import app.resources.R
import text.TextResource
import app.tickets.TicketSource
import app.tipping.TippingDialogFragment
import app.ui.FragmentArgument
import text.setTextResource
import app.ui.setVisible
import app.ui.setup
import app.ui.shareText
import app.ui.styleAsBottomSheet
import app.web.WebViewFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dormeria.databinding.FragmentRideStatusBinding
import kotlinx.collections.immutable.toImmutableList
import H4.a
import H4.j
import H4.M
import H4.p
import H4.U
import H4.c0
import H4.S0
import H4.u0
import l4.z
import l4.c
import l4.s

/**
 * Build instances with newInstance, so that rideIdArg and fromBookingListArg are stored as
 * arguments before the lazy viewModel first reads them.
 */
class RideStatusFragment :
    BaseFragment<FragmentRideStatusBinding>(),
    BackPressHandler {

    /**
     * Created only inside the map-ready callback and set back to null in onDestroyView, so map
     * updates and peek-height results that arrive while it is null are dropped by the safe calls.
     */
    private var presenter: RideMapPresenter? = null
    /**
     * Assigned in bindMap, and every observer that touches mapMarkers or mapPolylines is
     * registered after bindMap has run in the same callback, so none of them sees these fields
     * uninitialized.
     */
    private lateinit var mapMarkers: MapMarkers
    private lateinit var mapPolylines: MapPolylines

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRideStatusBinding =
        FragmentRideStatusBinding::inflate

    /**
     * Lazy, so the fragment arguments are read on first use rather than at construction. The
     * provider is scoped to this fragment through ViewModelProvider, and getPresenter is given the
     * stored ride id and flag.
     */
    private val viewModel: RideStatusPresenter by lazy {
        ViewModelProvider(
            this,
            AppComponent.get().viewModelFactory,
        )
            .get(RideDetailsProvider::class.java)
            .getPresenter(rideIdArg, fromBookingListArg)
    }

    /**
     * Stored through FragmentArgument delegates. rideIdArg is also passed on in details, ticket,
     * tipping and station-details navigation.
     */
    private var rideIdArg: String by FragmentArgument()
    private var fromBookingListArg: Boolean by FragmentArgument()

    companion object {
        fun newInstance(rideId: String, fromBookingList: Boolean) =
            RideStatusFragment().apply {
                this.rideIdArg = rideId
                this.fromBookingListArg = fromBookingList
            }
    }

    /**
     * Always returns true, so the host never handles back on its own. What happens next is left
     * entirely to the presenter's onBack.
     */
    override fun onBackPressed(): Boolean {
        viewModel.onBack()
        return true
    }

    /**
     * The map presenter is built around the GoogleMap of this view, so it is dropped together with
     * the view.
     */
    override fun onDestroyView() {
        presenter = null
        super.onDestroyView()
    }

    /**
     * Cancels a posted peek-height update, so that it does not run after the fragment has stopped.
     */
    override fun onStop() {
        super.onStop()
        view?.removeCallbacks(peekHeightUpdater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EdgeToEdgeHelper(requireActivity().window).apply {
            fit(binding.topSpace) { InsetsFit.Top }
            fit(binding.rideStatusFooterView) { InsetsFit.Bottom }
            fit(binding.progressView) { InsetsFit.Bottom }
            applyInsets()
        }

        logEvent(ScreenViewed)

        setupButtons()

        // All map-dependent setup happens in this callback, in a fixed order: the map presenter,
        // then markers, polylines and the sheet, then listeners, then stream subscriptions.
        binding.mapView.bind(
            savedInstanceState,
            viewLifecycleOwner.lifecycle,
        ) { map ->
            presenter = RideMapPresenter(map, resources)
            bindMap(map)
            viewModel.bindView(map)
            viewModel.bindViewModel()
        }
        // Registered outside the map callback, so tipping and ticket-shop results have a listener
        // even before the map is ready.
        registerFragmentResultListeners()
    }

    private fun bindMap(map: GoogleMap) {
        map.setMapPadding(requireContext(), true)
        mapMarkers = MapMarkers(map, requireContext())
        mapPolylines = MapPolylines(map, requireContext())

        val bottomSheetBehavior = BottomSheetBehavior.from(binding.bookingAcceptBottomSheet)
        bottomSheetBehavior.setup()

        // In landscape, K0 is called with false and no peek-height update is requested here. In
        // portrait, the height is computed later, from the posted Runnable.
        if (requireView().isLandscape()) {
            bottomSheetBehavior.K0(false)
        } else {
            requestPeekHeightUpdate()
        }

        // The sheet callback is given the map and both floating buttons.
        bottomSheetBehavior.c0(
            BottomSheetCallback(
                map,
                binding.fabMyLocation,
                binding.editPassengersButton,
            ),
        )

        binding.bookingAcceptBottomSheet.styleAsBottomSheet()
        // On every itinerary layout change, the sheet's current height is passed to the map as the
        // last of z's four arguments, so the map follows the sheet's size as its content changes.
        binding.bookingItinerary.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            map.z(0, 0, 0, binding.bookingAcceptBottomSheet.height)
        }
    }

    /**
     * Kept as a single shared instance, so that removeCallbacks can find and cancel a pending
     * post.
     */
    private val peekHeightUpdater = Runnable { updateBottomSheetPeekHeight() }

    /**
     * Removing before posting merges requests made before the next run into one. For example, if
     * highlight and footer both emit in the same frame, updateBottomSheetPeekHeight runs once.
     */
    private fun requestPeekHeightUpdate() {
        requireView().apply {
            removeCallbacks(peekHeightUpdater)
            post(peekHeightUpdater)
        }
    }

    private fun registerFragmentResultListeners() {
        // Listens on the child manager because the tipping dialog is added there. The bundle is
        // ignored; only the arrival of a result is reported.
        childFragmentManager.setFragmentResultListener("tipping_dialog_bundle", this) { _, _ ->
            viewModel.onTippingResult()
        }
        // Ticket-shop results arrive through this fragment's own manager. A bundle without a
        // ticket id is ignored.
        setFragmentResultListener("ticket-shop-result-bundle") { _, bundle ->
            bundle.getString("ticket-shop-ticketid")?.let { ticketId ->
                viewModel.onTicketSelected(ticketId)
            }
        }
    }

    /**
     * The back button and the location button start hidden. backButtonVisible later sets the back
     * button's visibility.
     */
    private fun setupButtons() {
        hideAll(binding.backButton, binding.fabMyLocation)
    }

    /**
     * The lambda given to s reads a tag through c() and calls onPickupFocused or onDropoffFocused
     * only for a MarkerInfo of type PICKUP or DROPOFF. Any other tag, including null, does
     * nothing.
     */
    private fun RideStatusPresenter.bindView(map: GoogleMap) {
        map.s {
            val tag = it.c()
            if (tag is MarkerInfo) {
                when (tag.type) {
                    MarkerType.PICKUP -> onPickupFocused()
                    MarkerType.DROPOFF -> onDropoffFocused()
                    else -> Unit
                }
            }
        }
        // Touches on the map view tell the presenter that the user has started interacting with
        // the map.
        binding.mapView.setOnTouch(this::onUserStartedInteractingWithMap)
        binding.backButton.setOnClickListener {
            logEvent(BackClicked)
            onBack()
        }

        binding.shareButton.setOnClickListener {
            logEvent(ShareClicked)
            onShare()
        }

        binding.menuButton.setOnClickListener {
            logEvent(MenuClicked)
            viewModel.onMenu()
        }

        binding.editPassengersButton.setOnClickListener {
            logEvent(EditPassengersClicked)
            viewModel.onEditPassengers()
        }
    }

    /**
     * Each presenter stream is tied to views, map objects or navigation. Observers that change the
     * highlight or footer also call requestPeekHeightUpdate, because those changes alter the
     * sheet's content height.
     */
    private fun RideStatusPresenter.bindViewModel() {
        observe(highlightVisible) {
            binding.highlightGroup.setVisible(it)
            requestPeekHeightUpdate()
        }

        // The header hides when the text equals TextResource.EMPTY, but the text is still set in
        // either case.
        observe(headerText) { text ->
            binding.headerTextView.setVisible(text != TextResource.EMPTY)
            binding.headerTextView.setTextResource(text)
        }

        observe(highlightTexts) { (title, subtitle) ->
            binding.highlightTitleTextView.setTextResource(title)
            binding.highlightSubtitleTextView.setTextResource(subtitle)
        }
        observe(highlightImage) { binding.highlightImageView.setImageResource(it) }
        // Title and subtitle show together, and the image shows only when they are hidden, so the
        // highlight area displays either the texts or the image.
        observe(highlightContentVisible) {
            binding.highlightTitleTextView.setVisible(it)
            binding.highlightSubtitleTextView.setVisible(it)
            binding.highlightImageView.setVisible(!it)
        }

        // Each footer emission replaces the composed footer with the new state. Every footer
        // action logs its event first, then navigates or calls the presenter.
        observe(footer) {
            binding.rideStatusFooterView.setScreenContent {
                RideStatusFooter(it) { action ->
                    when (action) {
                        DestinationAction.Details -> {
                            logEvent(DetailsClicked)
                            navigator.navigateTo(DetailsAction(rideIdArg))
                        }

                        DestinationAction.Cancel -> {
                            logEvent(CancelClicked)
                            cancel()
                        }

                        DestinationAction.Support -> {
                            logEvent(SupportClicked)
                            support()
                        }
                    }
                }
            }
            requestPeekHeightUpdate()
        }

        // Set once rather than observed: the composable subscribes to itinerary itself and shows
        // an empty list until the first emission.
        binding.bookingItinerary.setScreenContent {
            val itineraryItems by itinerary.subscribeAsState(initial = emptyList())
            ItineraryList(itineraryItems.toImmutableList())
        }

        observe(openUrl) { navigator.push(WebViewFragment.newInstance(it)) }
        // The title is resolved to a string with the fragment's context before navigating.
        observe(openTicket) { (ticketId, title, enabled) ->
            navigator.navigateTo(TicketAction(ticketId, title.resolve(requireContext()), rideIdArg, enabled))
        }
        observeEvent(openRide) { navigator.navigateTo(RideAction(it)) }
        // Creates the tipping dialog only when the child manager has no fragment tagged
        // TippingDialog, so repeated emissions create at most one dialog.
        observeAction(showTipping) {
            if (childFragmentManager.findFragmentByTag("TippingDialog") == null) {
                TippingDialogFragment
                    .newInstance(rideIdArg)
                    .R(childFragmentManager, "TippingDialog")
            }
        }
        observe(close) {
            navigator.back()
        }
        observe(closeScreen) { navigator.close() }

        // Options either go straight to a ticket or show a picker through showTicketOptions. A
        // link is opened with TicketLinkAction.
        observe(ticketData) { data ->
            when (data) {
                is TicketData.Options -> showTicketOptions(data)
                is TicketData.Link -> navigator.navigateTo(TicketLinkAction(TicketSource.Link(data.link)))
            }
        }

        observe(rideInfo) { rideInfo ->
            shareText(TextResource.fromRes(R.string.share_ride_title), rideInfo)
        }

        observeAction(closeSheet) {
            showCancelDialog()
        }

        // An empty optional sends the screen back. Otherwise, the event is logged if present and a
        // payment page is pushed with a tip type taken from that event: FirstTipOption gives
        // FirstTipType, SecondTipOption gives SecondTipType, and any other event, or null, gives
        // null.
        observe(optional) { (tipping) ->
            if (tipping == null) {
                navigator.back()
            } else {
                tipping.event?.let { event -> logEvent(event) }
                navigator.push(
                    PaymentWebViewFragment.newInstance(
                        tipping.rideInfo,
                        tipping.uri,
                        when (tipping.event) {
                            FirstTipOption -> FirstTipType
                            SecondTipOption -> SecondTipType
                            else -> null
                        },
                    ),
                )
            }
        }
        observe(closeEvent) { navigator.close() }
        observe(passengers) { (list, ride, count) ->
            navigator.push(
                passengerOptionsForRide(
                    list,
                    ride,
                    count,
                ),
            )
        }

        observe(backButtonVisible) { binding.backButton.setVisible(it) }
        observe(shareVisible) { binding.shareButton.setVisible(it) }
        observe(menuVisible) { binding.menuButton.setVisible(it) }
        observe(editPassengersVisible) { binding.editPassengersButton.setVisible(it) }
        observe(progressVisible) { binding.progressView.setVisible(it) }
        // Setting progress text also shows the progress view, whatever progressVisible emitted
        // last.
        observe(progressText) {
            binding.progressView.setText(it)
            binding.progressView.show()
        }
        observe(snackbar) { showSnackbar(it) }
        observe(finish) { activity?.finish() }
        observe(rating) { navigator.navigateTo(RatingAction(it)) }
        observe(stationDetails) { (station, title, showSchedules) ->
            navigator.navigateTo(StationDetailsScreen(station, title.resolve(requireContext()), rideIdArg, showSchedules))
        }

        binding.fabMyLocation.setOnClickListener { onMyLocation() }

        // The debug string is built only when debug logging is enabled. Updates reach the map
        // presenter only while it exists.
        observe(mapUpdate) {
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                Logger.log(this, "Map update $it")
            }
            presenter?.onMapUpdate(it)
        }

        observe(fabEnabled) {
            binding.fabMyLocation.isEnabled = it
        }

        // Origin and destination change only when the optional holds a value. An empty emission
        // leaves the previous marker and info as they were.
        observe(originMarker) { optional ->
            optional.ifPresent { (markerPosition, markerInfo) ->
                mapMarkers.setMarker(MarkerType.ORIGIN, markerPosition)
                mapMarkers.setMarkerInfo(MarkerType.ORIGIN, markerInfo)
            }
        }
        observe(destinationMarker) { optional ->
            optional.ifPresent { (markerPosition, markerInfo) ->
                mapMarkers.setMarker(MarkerType.DESTINATION, markerPosition)
                mapMarkers.setMarkerInfo(MarkerType.DESTINATION, markerInfo)
            }
        }
        // The pickup is not optional. Its routeId also updates the polylines on every pickup
        // emission.
        observe(pickupMarker) { (markerPosition, markerInfo) ->
            mapMarkers.setMarker(MarkerType.PICKUP, markerPosition)
            mapMarkers.setMarkerInfo(MarkerType.PICKUP, markerInfo)
            mapPolylines.update(markerInfo.routeId)
        }
        observe(dropoffMarker) { (markerPosition, markerInfo) ->
            mapMarkers.setMarker(MarkerType.DROPOFF, markerPosition)
            mapMarkers.setMarkerInfo(MarkerType.DROPOFF, markerInfo)
        }
        observe(routeLine) { (current, target) ->
            mapPolylines.drawLine(current, target)
        }
        // orNull turns an empty optional into null for setTrack, removeTrack and updateTrack.
        observe(trackLine) {
            mapPolylines.setTrack(it.orNull())
        }
        observe(trackRemove) {
            mapPolylines.removeTrack(it.orNull())
        }
        observe(trackUpdate) {
            mapPolylines.updateTrack(it.orNull())
        }
        observe(myLocation) {
            mapMarkers.setMarker(MarkerType.MY_LOCATION, it)
        }
        // The autonomous flag picks which marker type is moved, and a missing heading becomes a
        // rotation of 0f. For example, a driver position with a null heading sets DRIVER_VEHICLE
        // with rotation 0f.
        observe(vehicle) { (position, autonomousVehicle) ->
            val type = if (autonomousVehicle) MarkerType.AUTONOMOUS_VEHICLE else MarkerType.DRIVER_VEHICLE
            mapMarkers.setMarker(type, LatLng(position.lat, position.lng))
            mapMarkers.setRotation(type, position.heading ?: 0f)
        }
    }

    /**
     * The peek height is the header height, or the itinerary's top while the header height is 0,
     * plus the footer height. The footer height also becomes the sheet's bottom padding. For
     * example, a header of 180 and a footer of 96 give 276.
     */
    private fun updateBottomSheetPeekHeight() {
        if (Logger.isLoggable(LogLevel.DEBUG)) {
            Logger.log(this, "updateBottomSheetPeekHeight")
        }

        // The header field is nullable in the binding, so some layout lacks this view. In that
        // case nothing is updated, including the map presenter.
        if (binding.bottomSheetHeader == null) {
            return
        }

        // Falls back to the itinerary's top while the header has no height yet
        val peekHeight = if (binding.bottomSheetHeader.height != 0) {
            binding.bottomSheetHeader.height
        } else {
            binding.bookingItinerary.top
        }

        val extraPadding = binding.rideStatusFooterView.height
        val finalPeekHeight = peekHeight + extraPadding

        val behavior = BottomSheetBehavior.from(binding.bookingAcceptBottomSheet)

        // S0 is called only when u0 differs from the computed height, and padding is set only when
        // it has changed, so repeated runs with the same sizes write nothing.
        if (behavior.u0() != finalPeekHeight) {
            behavior.S0(finalPeekHeight)
        }

        if (binding.bookingAcceptBottomSheet.paddingBottom != extraPadding) {
            binding.bookingAcceptBottomSheet.setPadding(0, 0, 0, extraPadding)
        }

        // The map presenter receives the same final height that was given to the sheet.
        presenter?.updatePeekHeight(finalPeekHeight)
    }

    /**
     * A single item skips the picker and goes straight to showTicket with that item's value. With
     * two or more items, one bottom option is built per item, each with the ticket icon and its
     * own value.
     */
    private fun showTicketOptions(ticket: TicketData.Options) {
        if (ticket.items.size == 1) {
            showTicket(
                navigator,
                ticket.action,
                ticket.items.first().value,
            )
        } else {
            createBottomOptions {
                ticket.items.forEach { item ->
                    option {
                        title(TextResource.fromString(item.title))
                        icon(IconsR.drawable.ic_ticket)
                        action {
                            showTicket(
                                navigator,
                                ticket.action,
                                item.value,
                            )
                        }
                    }
                }
            }.show()
        }
    }

    /**
     * Built from H4.b_2 with a title and two string-labelled listeners. Only the cancel_ride_yes
     * listener calls cancelRide; the cancel_ride_no listener does nothing.
     */
    private fun showCancelDialog() {
        H4.b_2(requireContext()).apply {
            U(R.string.cancel_ride_title)
            j(R.string.cancel_ride_yes) { _, _ ->
                viewModel.cancelRide()
            }
            p(R.string.cancel_ride_no) { _, _ ->
            }
        }.a().show()
    }
}
