/*
 * Shows a list of ride bookings for the query type stored in the fragment arguments, and turns
 * user choices into view model calls, navigation and analytics events. The Compose screen built in
 * onCreateView reads rides, loading, error and paging state from the view model, groups the rides,
 * and passes drawer states back to handleEffect. handleEffect either opens a ride detail, shows a
 * bottom sheet of options built by addOptions, or opens an invoice. Booking requests from the view
 * model are first added to the cart and then started as a route flow. onViewCreated logs the
 * screen view, subscribes to booking requests and triggers the first load, so the arguments set by
 * newInstance must exist before that.
 */
package ixvilin.list

import analytics.logEvent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import app.navigator.navigator
import app.ui.scaffold.createScaffoldComposeView
import app.ui.scaffold.noOpState
import app.ride.booking.ElreVoRequest
import com.dormeria.lib.api.models.ApiProduct
import design.DefaultMode
import di.AppComponents
import events.ActiveBookingsLoaded
import events.ActiveCancelBooking
import events.ActiveContact
import events.ActiveEditTime
import events.ActiveRetry
import events.ActiveScreenViewed
import events.ActiveWebLinkOpened
import events.BookingsLoadFailed
import events.FailedPaymentsScreenViewed
import events.FormatBookingTimeAction
import events.MapLinkOpened
import events.PastBookingsLoaded
import events.PastBookingsLoading
import events.PastPurchase
import events.PastScreenViewed
import events.PaymentMethodFetch
import events.PaymentMethodStream
import events.PreferredPaymentSetter
import events.PurchaseAction
import events.RideDetailOpened
import events.SeriesDatesChange
import events.SeriesRideOpened
import events.UserProfileFetch
import events.VoucherRenewal
import filter.RideBookingQuery
import geo.GeoPoint
import grouping.RideGrouping
import app.booking.model.BookingTime
import models.CancelArgs
import model.TicketAction
import observers.observe
import options.OptionListBuilder
import options.createBottomOptions
import options.showBottomOptions
import resolve.Resolvable
import resources.BookingIcons
import resources.BookingStrings
import routes.CancelRoute
import routes.InvoiceRoute
import routes.RideDetailRoute
import routes.SeriesDetailRoute
import navigation.RidesDestination
import routes.Route
import routes.TicketRoute
import state.observeAsState
import resources.StringResources
import text.ErrorMessage
import tickets.TicketTarget

internal class BookingListFragment : Fragment() {

    /**
     * Resolved only on first use and then cached; a missing key throws at the !! and a name that
     * is not a RideBookingQuery constant makes valueOf throw IllegalArgumentException.
     */
    private val rideFilterType by lazy {
        val name = requireArguments().getString(ExtraRideFilterType)!!
        RideBookingQuery.valueOf(name)
    }

    /**
     * The factory takes the filter type, so the first access to viewModel also resolves
     * rideFilterType from the arguments.
     */
    private val viewModel: BookingListViewModel by viewModels {
        BookingListViewModelFactory(rideFilterType)
    }

    /**
     * For each request the product goes into the cart before the route flow starts, so the cart
     * already holds it when the flow opens.
     */
    private fun observeEvents(viewModel: BookingListViewModel) {
        observe(viewModel.bookingRequests()) { request ->
            addToCart(request.product)
            handleRouteRequest(request)
        }
    }

    /**
     * sortedWith is a stable sort, so options with equal priority keep the iteration order of the
     * set; if priorityOf gave an invoice option 1 and a cancel option 2, the invoice would be
     * listed first.
     */
    private fun addOptions(builder: OptionListBuilder, options: Set<DrawerStateSource>) {
        // Options are listed in the order of their priority
        options.sortedWith(compareBy { OptionHelpers.priorityOf(it) }).forEach { option ->
            builder.option {
                // Each option kind sets its own text or icon, label and click handler; any kind
                // not matched here gets none of them.
                when (option) {
                    is DrawerStateSource.Booking.InvoiceOption -> {
                        icon(BookingStrings.invoice)
                        label(BookingIcons.invoice)
                        onClick { navigator.open(InvoiceRoute(option.id())) }
                    }

                    is DrawerStateSource.Booking.EditTimeOption -> {
                        icon(BookingStrings.editTime)
                        label(BookingIcons.editTime)
                        onClick {
                            // ACTIVE logs one event and every other filter, such as PAST or
                            // FAILED_PAYMENTS, logs the other; the same split repeats for the
                            // options below.
                            if (rideFilterType == RideBookingQuery.ACTIVE) {
                                logEvent(ActiveEditTime)
                            } else {
                                logEvent(VoucherRenewal)
                            }
                            // Only the option's id is passed on; the view model does the edit
                            // itself.
                            viewModel.editTime(option.id())
                        }
                    }

                    is DrawerStateSource.Booking.CancelOption -> {
                        icon(BookingStrings.cancel)
                        label(BookingIcons.cancel)
                        onClick {
                            if (rideFilterType == RideBookingQuery.ACTIVE) {
                                logEvent(ActiveCancelBooking)
                            } else {
                                logEvent(PreferredPaymentSetter)
                            }
                            viewModel.cancelBooking(option.id())
                        }
                    }

                    is DrawerStateSource.Booking.ContactOption -> {
                        icon(BookingStrings.contact)
                        label(BookingIcons.contact)
                        onClick {
                            if (rideFilterType == RideBookingQuery.ACTIVE) {
                                logEvent(ActiveContact)
                            } else {
                                logEvent(UserProfileFetch)
                            }
                            viewModel.contact(option.id())
                        }
                    }

                    is DrawerStateSource.Booking.ModifyOption -> {
                        icon(BookingStrings.modify)
                        label(BookingIcons.modify)
                        onClick {
                            if (rideFilterType == RideBookingQuery.ACTIVE) {
                                logEvent(PurchaseAction)
                            } else {
                                logEvent(PastPurchase)
                            }
                            viewModel.modifyRide(option.id())
                        }
                    }

                    is DrawerStateSource.Booking.TicketsOption -> {
                        icon(StringResources.tickets)
                        label(DefaultMode.ticket)
                        onClick {
                            logEvent(PaymentMethodFetch)
                            // A multi-ticket action goes through showOptions, which skips the
                            // picker when there is one decoder; a single-ticket action opens its
                            // link directly.
                            when (val ticketAction = option.ticketAction) {
                                is TicketAction.MultiTicketAction -> showOptions(ticketAction)
                                is TicketAction.SingleTicketAction -> navigator.navigate(
                                    TicketRoute(TicketTarget.TicketLink(ticketAction.link)),
                                )
                            }
                        }
                    }

                    is DrawerStateSource.Booking.MapOption -> {
                        text(option.name)
                        label(BookingIcons.map)
                        onClick {
                            logEvent(MapLinkOpened)
                            // The option's uri string is parsed and handed to any app that can
                            // view it; if no app can, startActivity throws
                            // ActivityNotFoundException.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(option.uri))
                            startActivity(intent)
                        }
                    }

                    is DrawerStateSource.Booking.WebLinkOption -> {
                        icon(BookingStrings.webLink)
                        label(DefaultMode.link)
                        onClick {
                            if (rideFilterType == RideBookingQuery.ACTIVE) {
                                logEvent(ActiveWebLinkOpened)
                            } else {
                                logEvent(PaymentMethodStream)
                            }
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(option.uri))
                            startActivity(intent)
                        }
                    }

                    is DrawerStateSource.Booking.RideOption -> {
                        icon(BookingStrings.ride)
                        label(DefaultMode.ride)
                        onClick {
                            logEvent(RideDetailOpened)
                            // The RIDE target limits the cancel screen to this one booking.
                            navigator.navigate(CancelRoute(CancelArgs(option.id(), CancelArgs.CancelTarget.RIDE)))
                        }
                    }

                    is DrawerStateSource.Series.SeriesOption -> {
                        icon(BookingStrings.series)
                        label(DefaultMode.ride)
                        onClick {
                            logEvent(SeriesRideOpened)
                            // RIDE_SERIES targets the whole series of the option's id rather than
                            // a single ride.
                            navigator.navigate(CancelRoute(CancelArgs(option.id(), CancelArgs.CancelTarget.RIDE_SERIES)))
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The sheet lists the sorted options first and then a close action.
     */
    private fun showOptionsSheet(options: Set<DrawerStateSource>) {
        showBottomOptions(this) {
            addOptions(this, options)

            action {
                message(ErrorMessage.CREATOR.fromResource(StringResources.close))
                // Tapping close only logs an event, chosen by the filter type.
                onClick {
                    if (rideFilterType == RideBookingQuery.ACTIVE) {
                        logEvent(ActiveRetry)
                    } else {
                        logEvent(BookingsLoadFailed)
                    }
                }
            }
        }
    }

    /**
     * LoadingState opens the ride detail with the flag set to true, LoadedState shows the sheet
     * with the options it carries in seatType, and ErrorState opens the invoice for its id; each
     * first logs an event.
     */
    private fun handleEffect(effect: DrawerState) {
        when (effect) {
            is DrawerState.LoadingState -> {
                if (rideFilterType == RideBookingQuery.ACTIVE) {
                    logEvent(FormatBookingTimeAction)
                } else {
                    logEvent(PastBookingsLoading)
                }
                navigator.navigate(RideDetailRoute(effect.ride, true))
            }

            is DrawerState.LoadedState -> {
                if (rideFilterType == RideBookingQuery.ACTIVE) {
                    logEvent(ActiveBookingsLoaded)
                } else {
                    logEvent(PastBookingsLoaded)
                }
                showOptionsSheet(effect.seatType)
            }

            is DrawerState.ErrorState -> {
                logEvent(SeriesDatesChange)
                navigator.navigate(InvoiceRoute(effect.id))
            }
        }
    }

    private fun handleAction(action: UiAction) {
        when (action) {
            // Retry runs a full load, while Refresh calls refresh on the view model.
            UiAction.Retry -> viewModel.load()
            is UiAction.Refresh -> viewModel.refresh()
        }
    }

    private fun handleRouteRequest(request: ElreVoRequest) {
        // Origin and destination coordinates are copied into GeoPoints already wrapped as
        // resolved, so the flow starts with both ends set.
        val from = Resolvable.Resolved(GeoPoint(request.origin.latitude, request.origin.longitude))
        val to = Resolvable.Resolved(GeoPoint(request.destination.latitude, request.destination.longitude))

        // When the request has no booking time this is null and the route is started without a
        // preset time; otherwise the time is paired with request.lounge.
        val sharedAction = request
            .bookingTime
            ?.let { time ->
                Resolvable.Resolved(BookingTime.TimeType(time, request.lounge))
            }

        navigator.startFlow(Route(origin = from, destination = to, time = sharedAction))
    }

    private fun addToCart(product: ApiProduct) {
        // The cart is reached through the global AppComponents instance rather than through the
        // view model.
        AppComponents.instance
            .cart()
            .add(product)
    }

    private fun showOptions(action: TicketAction.MultiTicketAction) {
        // With exactly one decoder the picker is skipped and its venueId is used; any other count,
        // including zero, builds a sheet with one entry per decoder, labelled by its site name.
        if (action.decoders.size == 1) {
            OptionHelpers.navigateTo(navigator, action.provider, action.decoders.first().venueId)
        } else {
            createBottomOptions(this) {
                action.decoders.forEach { decoder ->
                    option {
                        text(ErrorMessage.CREATOR.fromText(decoder.siteName))
                        label(DefaultMode.ticket)
                        onClick {
                            OptionHelpers.navigateTo(
                                navigator,
                                action.provider,
                                decoder.venueId,
                            )
                        }
                    }
                }
            }.show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = createScaffoldComposeView(
        topAppBarActions = { noOpState() },
    ) { _, snackbarHostState ->
        val viewState by viewModel.rides().observeAsState(emptyList())
        // Loading starts as true, so the screen shows loading until the first value arrives; rides
        // start empty and error and paging start false.
        val isLoading by viewModel.isLoading().observeAsState(true)
        // remember keeps the same hasError source across recompositions instead of asking the view
        // model again each time.
        val error by remember { viewModel.hasError() }.observeAsState(false)
        val hasMorePages by viewModel.hasMorePages.observeAsState(false)

        // Grouping runs again on every recomposition from the current ride list.
        val rides = RideGrouping.group(viewState)

        // The effect handler is remembered so the screen gets the same lambda instance on every
        // recomposition.
        BookingListScreen(
            snackbarHostState,
            isLoading,
            rides,
            error,
            remember<(DrawerState) -> Unit> { { handleEffect(it) } },
            { handleAction(it) },
            viewModel.effects(),
            hasMorePages = hasMorePages,
            onSeriesClicked = { navigator.navigate(SeriesDetailRoute(it)) },
            onPastRides = { navigator.navigate(RidesDestination.IxviLin(true)) }.takeIf { rideFilterType == RideBookingQuery.ACTIVE },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cancel screen tells of a cancelled series: the list is loaded again without it.
        setFragmentResultListener("RideSeriesCancelled") { _, _ -> viewModel.load() }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Runs after the view model may already have been created in onCreate, so the filter type
        // is already read.
        super.onViewCreated(view, savedInstanceState)

        // Other filter constants fall to else and log no screen event.
        when (rideFilterType) {
            RideBookingQuery.ACTIVE -> logEvent(ActiveScreenViewed)
            RideBookingQuery.PAST -> logEvent(PastScreenViewed)
            RideBookingQuery.FAILED_PAYMENTS -> logEvent(FailedPaymentsScreenViewed)
            else -> Unit
        }
        // The subscription to booking requests is set up before the first load starts.
        observeEvents(viewModel)
        viewModel.load()
    }

    companion object {
        /**
         * Argument key for the filter name, read back by rideFilterType.
         */
        private const val ExtraRideFilterType = "ride_filter_section"

        /**
         * Stores the enum constant's name, for example "PAST" for RideBookingQuery.PAST, which
         * valueOf turns back into the same constant when rideFilterType is read.
         */
        fun newInstance(
            rideFilterType: RideBookingQuery,
        ): BookingListFragment = BookingListFragment().apply {
            arguments = Bundle().apply {
                putString(ExtraRideFilterType, rideFilterType.name)
            }
        }
    }
}
