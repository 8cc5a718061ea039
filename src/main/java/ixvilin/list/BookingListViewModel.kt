/*
 * Runs a booking list screen on a reducer-based store and exposes that store's state as flows.
 * User callbacks push changes into the store. The reducer returns a new state and, optionally, an
 * effect. PageLoadAction, InitialLoadAction and CreateBookingInput effects are bound to a page
 * fetch, a full fetch or a create call, and each of these feeds one change back into the reducer.
 * BookingListSignal effects are forwarded to actionRelay, where the effects and messages flows
 * pick them out by type, while the other public flows map store state into RideItem lists and
 * loading and paging flags.
 */
package ixvilin.list

import androidx.lifecycle.viewModelScope
import app.flow.attachLogging
import app.flow.util.stateIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transform
import time.display.TimeProvider
import resources.StringResources
import text.ErrorMessage
import relay.ActionRelay

/**
 * The three action dependencies are only used inside the store's bindings, so they are plain
 * constructor parameters rather than fields.
 */
class BookingListViewModel(
    getBookingsForPageAction: GetBookingsForPageAction,
    getInitialBookingsAction: ElreVoRepository,
    createBookingRequestAction: CreateBookingRequestAction,
    private val rideFilterType: ElreVoQuery,
    private val elreVoItemFormatter: ElreVoItemFormatter,
    private val timeProvider: TimeProvider
) : BookingListContract() {

    /**
     * Carries signals emitted as store effects to the effects and messages flows; both read the
     * same relay and split it by signal class.
     */
    private val actionRelay = ActionRelay.create<BookingListSignal>()

    /**
     * Built while the object is being constructed, so the reducer and bindings exist before the
     * init block binds the store.
     */
    private val store: Store<BookingListState, ListChange, BookingListSignal> =
        createBookingStore(
            getBookingsForPageAction,
            getInitialBookingsAction,
            createBookingRequestAction
        )

    init {
        // Kotlin runs property initializers and init blocks in declaration order, so store is
        // already assigned here; placing this block above the store property would bind a null
        // store.
        StoreBinder.bind(lifecycle(), store)
    }

    /**
     * Series bookings come first and single bookings follow, e.g. 2 series plus 3 bookings give 5
     * items with the series at positions 0 and 1.
     */
    override val bookings =
        store.state
            .map { state ->
                val rideSeriesBookings: List<RideItem> =
                    state.seriesBookings.map { seriesReccuringBooking ->
                        elreVoItemFormatter.formatSeriesBooking(
                            seriesReccuringBooking
                        )
                    }
                // Each booking is formatted with the same query the initial state was created
                // with.
                val upcomingRides: List<RideItem> = state.bookings.map { elreVo ->
                    elreVoItemFormatter.formatBooking(
                        elreVo,
                        rideFilterType
                    )
                }

                // distinctUntilChanged below stops a re-emission when only loading, page or
                // another unrelated field changed but the formatted list is equal.
                rideSeriesBookings + upcomingRides
            }
            .distinctUntilChanged()

    /**
     * Emits only when the flag actually flips, not on every state change.
     */
    override val loading = store.state
        .map { state -> state.loading }
        .distinctUntilChanged()

    /**
     * Error messages reach this flow from FinalState changes and from ride ids that are not found
     * in the loaded bookings.
     */
    override val effects: Flow<ErrorMessage> =
        actionRelay.ofType(BookingListSignal.ErrorSignal::class.java)
            .map { error -> error.error }
            .stateIn(viewModelScope)
            // Kept until the screen collects, then shared, so its snackbar and its Retry both see it.
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed())

    /**
     * Emits the result of each create call, taken from the BookingCreated signal that the
     * BookingCreatedChange reduction emits.
     */
    override val messages =
        actionRelay.ofType(BookingListSignal.BookingCreated::class.java)
            .map { it.request }

    /**
     * Mirrors the flag set by the last Loaded or PageLoaded change; an IdleState change resets it
     * to false.
     */
    override val hasMorePages =
        store.state
            .map { state -> state.hasMorePages }
            .distinctUntilChanged()

    /**
     * The reducer looks the id up in the loaded bookings; an unknown id produces an error signal
     * instead of a request.
     */
    override fun onRideOpened(rideId: String) {
        store.actions.accept(RideOpened(rideId))
    }

    override fun onRideCancelled(rideId: String) {
        store.actions.accept(RideCancelled(rideId))
    }

    override fun onRideRated(rideId: String) {
        store.actions.accept(RideRated(rideId))
    }

    override fun onRideSupportRequested(rideId: String) {
        store.actions.accept(SupportRequested(rideId))
    }

    override fun onRefresh() {
        store.actions.accept(ActiveState.Refresh)
    }

    override fun onLoadMore() {
        // IdleState makes the reducer reset to page 1 and run the initial fetch, unless a load is
        // already running.
        store.actions.accept(IdleState)
    }

    // The page to request is the one after the page already loaded
    private fun next(currentAction: PageLoadAction): Int = currentAction.page + 1

    private fun createBookingStore(
        getBookingsForPageAction: GetBookingsForPageAction,
        getInitialBookingsAction: ElreVoRepository,
        createBookingRequestAction: CreateBookingRequestAction
    ): Store<BookingListState, ListChange, BookingListSignal> = StoreFactory.create {
        // The tag labels this store's log output.
        attachLogging("BookingList")
        // Only the query is set here; every other field keeps the BookingListState defaults.
        setInitialState {
            BookingListState(
                query = rideFilterType
            )
        }

        registerChanges {
            // Each branch returns either just(state), with no follow-up, or withEffect(state,
            // effect), which also dispatches an action or a signal.
            reduce { state, change ->
                when (change) {
                    is IdleState -> if (state.loading) {
                        // A load already running swallows the request, so two initial fetches
                        // never overlap.
                        just(state)
                    } else {
                        // Page and hasMorePages are reset before the fetch, so hasMorePages reads
                        // false until the first result arrives.
                        withEffect(
                            state.copy(loading = true, page = 1, hasMorePages = false),
                            InitialLoadAction(state.query)
                        )
                    }

                    is ActiveState.Refresh -> {
                        // A running load, or a set refreshing flag, drops the refresh.
                        if (!state.loading && !state.refreshing) {
                            // The action carries the stored page and the binding requests
                            // next(page), so with page 2 stored, page 3 is fetched.
                            withEffect(
                                state.copy(loading = true),
                                PageLoadAction(state.page, state.query)
                            )
                        } else {
                            just(state)
                        }
                    }

                    is FinalState -> {
                        // Clears loading so the spinner stops, and hands the message to the relay
                        // as a signal.
                        withEffect(state.copy(loading = false), BookingListSignal.ErrorSignal(change.error))
                    }

                    is ActiveState.Loaded -> {
                        // Page 1 replaces the list and any other page appends, e.g. 10 stored
                        // bookings plus a page 3 of 5 give 15.
                        val list = when (change.page) {
                            1 -> change.bookings
                            else -> state.bookings + change.bookings
                        }
                        just(
                            state.copy(
                                bookings = list,
                                loading = false,
                                page = change.page,
                                hasMorePages = change.hasMorePages
                            )
                        )
                    }

                    is PageLoaded -> {
                        // Replaces both lists wholesale and takes refreshing from the change; the
                        // stored page is left as it was.
                        just(
                            state.copy(
                                bookings = change.bookings,
                                seriesBookings = change.seriesBookings,
                                loading = false,
                                hasMorePages = change.hasMorePages,
                                refreshing = change.refreshing
                            )
                        )
                    }

                    is RideOpened -> {
                        // Only state.bookings is searched, so an id that exists just in
                        // seriesBookings falls through to the error branch.
                        val findElreVo: ElreVo? = state.bookings.find { ride ->
                            ride.id == change.rideId
                        }

                        if (findElreVo != null) {
                            withEffect(
                                state.copy(loading = true),
                                CreateBookingInput(
                                    origin = findElreVo.origin,
                                    destination = findElreVo.destination,
                                    product = findElreVo.product
                                )
                            )
                        } else {
                            // State is returned unchanged; only the error signal is emitted.
                            withEffect(state, BookingListSignal.ErrorSignal(ErrorMessage.fromResource(StringResources.B)))
                        }

                    }

                    is RideCancelled -> {
                        val findElreVo: ElreVo? = state.bookings.find { ride ->
                            ride.id == change.rideId
                        }

                        if (findElreVo != null) {
                            // Unlike an opened ride, the request also carries the ride's start and
                            // end times.
                            withEffect(
                                state.copy(loading = true),
                                CreateBookingInput(
                                    origin = findElreVo.origin,
                                    destination = findElreVo.destination,
                                    product = findElreVo.product,
                                    time = findElreVo.startTime(),
                                    endTime = findElreVo.endTime()
                                )
                            )
                        } else {
                            withEffect(state, BookingListSignal.ErrorSignal(ErrorMessage.fromResource(StringResources.B)))
                        }
                    }

                    is RideRated -> {
                        val findElreVo: ElreVo? = state.bookings.find { ride ->
                            ride.id == change.rideId
                        }

                        if (findElreVo != null) {
                            // Origin and destination are swapped, so the request is for the
                            // reverse trip of the rated ride.
                            withEffect(
                                state.copy(loading = true),
                                CreateBookingInput(
                                    origin = findElreVo.destination,
                                    destination = findElreVo.origin,
                                    product = findElreVo.product
                                )
                            )
                        } else {
                            withEffect(state, BookingListSignal.ErrorSignal(ErrorMessage.fromResource(StringResources.B)))
                        }
                    }

                    is SupportRequested -> {
                        val findElreVo: ElreVo? = state.bookings.find { ride ->
                            ride.id == change.rideId
                        }

                        if (findElreVo != null) {
                            // Here the times are computed with timeProvider, unlike the
                            // cancelled-ride branch.
                            withEffect(
                                state.copy(loading = true),
                                CreateBookingInput(
                                    origin = findElreVo.origin,
                                    destination = findElreVo.destination,
                                    product = findElreVo.product,
                                    time = findElreVo.startTime(timeProvider),
                                    endTime = findElreVo.endTime(timeProvider)
                                )
                            )
                        } else {
                            withEffect(state, BookingListSignal.ErrorSignal(ErrorMessage.fromResource(StringResources.B)))
                        }
                    }

                    is BookingCreatedChange -> {
                        // Clears the loading flag set by the ride branches and passes the request
                        // on to the messages flow.
                        withEffect(
                            state.copy(loading = false),
                            BookingListSignal.BookingCreated(change.request)
                        )
                    }
                }
            }
        }

        registerActions {

            // Each binding maps a stream of one effect type to a stream of changes that re-enter
            // the reducer.
            bind<PageLoadAction> { action ->
                action.transform { pageAction ->
                    val change = when (val result: GetBookingsForPageResult = getBookingsForPageAction.fetchPage(next(pageAction), pageAction.query)) {
                        is GetBookingsForPageResult.Failure ->
                            FinalState(result.userMessage ?: ErrorMessage.fromResource(StringResources.B))

                        is GetBookingsForPageResult.Success ->
                            ActiveState.Loaded(
                                result.page,
                                result.bookings,
                                result.hasMorePages
                            )
                    }
                    // Exactly one change is emitted per action, either a failure or the loaded
                    // page.
                    emitAll(flowOf(change))
                }
            }

            bind<InitialLoadAction> { action ->
                action.transform { initialLoadAction ->
                    val change = when (val result = getInitialBookingsAction.fetchBookings(initialLoadAction.query)) {
                        is ElreVoFailure ->
                            FinalState(result.userMessage ?: ErrorMessage.fromResource(StringResources.B))

                        is ElreVoSuccess ->
                            PageLoaded(
                                result.rideBookings,
                                result.lastPageOfRides,
                                result.rideSeriesBookings,
                                result.hasOngoingRide
                            )
                    }
                    // As with page loads, each action yields exactly one change.
                    emitAll(flowOf(change))
                }
            }

            // Whatever create returns is wrapped unchanged in the change and later exposed through
            // messages.
            bind<CreateBookingInput> { action ->
                action.map { input ->
                    BookingCreatedChange(
                        createBookingRequestAction.create(
                            input.origin,
                            input.destination,
                            input.product,
                            input.time,
                            input.endTime
                        )
                    )
                }
            }

            // Every BookingListSignal a reduction emits is pushed to the relay, which is the only
            // path by which errors and created requests leave the store.
            bindEffect<BookingListSignal> { effect ->
                actionRelay.accept(effect)
            }
        }
    }
}
