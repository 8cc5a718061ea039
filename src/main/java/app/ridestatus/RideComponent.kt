/*
 * Builds the ride status screen's presenter from a builder of app modules and a ride knot factory.
 * The builder's setters fill nullable fields, and build() hands the builder itself to the
 * component. The component checks the knot factory when it is constructed. It reads the other
 * modules only on the first presenter() call, and each checkNotNull there throws
 * IllegalStateException for a needed module left unset. That first call creates one knot and one
 * signaler, registers the ride's features on them and wraps everything in RidePresenterImpl.
 * rideId() and rideMode() pass through from the knot factory.
 */
package app.ridestatus

import account.AccountServiceLocator
import analytics.AnalyticsServiceLocator
import app.bootstrap.PaymentGraph
import app.flow.Feature
import app.follow.FollowFeature
import app.follow.FollowSignalBridge
import app.follow.ModeStateFeature
import app.follow.RideFeature
import app.follow.RideSignalFeature
import app.follow.RideStatusFeature
import app.follow.RideVehicleStateFeature
import app.follow.ShuttleFeature
import app.follow.StationSelectionFeature
import app.follow.RideEventFeature
import app.follow.TicketingFeature
import app.follow.TicketingObserverFeature
import ticketing.VoucherTicketingObserver
import app.follow.UserLocationFeature
import app.follow.VehiclePositionFeature
import app.security.AesGcmDecryptor
import app.security.FirebaseRideTracker
import app.security.FirebaseVehiclePositionChangeDetector
import com.google.firebase.database.FirebaseDatabase
import app.location.AndroidUserLocation
import app.lock.control.LockControllerProvider
import app.ride.ApiRideDataSource
import app.ride.RideDataSource
import apimodel.RideState
import app.ride.Knot
import app.ride.RideMode
import app.ride.RideUpdate
import booking.BookingServiceLocator
import com.jakewharton.rxrelay3.Relay
import core.CoreModule
import de.halfbit.knot3.CompositeKnot
import formatting.AddressComponent
import map.MapModule
import network.NetworkServiceLocator
import products.BootstrapProductRepository
import time.display.TimeEnvironment

/** The ride status screen's graph: one knot per ride, its features and the presenter over them. */
interface RideDetailsKnot {
    fun rideId(): String

    fun rideMode(): RideMode

    fun presenter(): RidePresenterContract
}

/** Builds a [RideDetailsKnot] from the app's modules and the ride's knot factory. */
internal class RideComponent private constructor(private val builder: Builder) : RideDetailsKnot {

    /**
     * This is checked at construction, so build() throws IllegalStateException at once when
     * rideKnotFactory was never set. The other modules are checked only later, inside the lazy
     * presenter.
     */
    private val knotFactory = checkNotNull(builder.rideKnotFactory) { "RideKnotFactory must be set" }

    /** Built once: the features are registered on the one knot and composed with the presenter. */
    private val presenter: RidePresenterContract by lazy {
        // The same knot instance goes to TicketingFeature and to the presenter, and its state
        // feeds ShowTippingDelegate.
        val knot = knotFactory.createKnot(knotFactory.rideMode)
        val signaler = knotFactory.createSignaler()
        // The generic part of the cast is unchecked. It lets the signal features push any payload
        // onto the factory's signaler.
        @Suppress("UNCHECKED_CAST")
        val signals = signaler as Relay<Any>
        // One bootstrap repository serves both RideStatusFeature and the product repository built
        // around it.
        val bootstrap = checkNotNull(builder.bookingServiceLocator).getBootstrapRepository()
        val products = BootstrapProductRepository(bootstrap)
        val time = checkNotNull(builder.timeEnvironment)
        val payments = checkNotNull(builder.paymentGraph)
        // setOfNotNull drops the vehicle-position feature when the system property is unset,
        // leaving 14 features instead of 15. Features written against the Knot view are adapted
        // with onKnot().
        val primes: Set<Feature<CompositeKnot<RideUpdate>>> = setOfNotNull(
            RideStatusFeature(
                bootstrap,
                products,
                knotFactory.rideId,
                ApiRideDataSource(checkNotNull(builder.networkServiceLocator).backendService()).shownStates(),
                time.timeProvider(),
            ).onKnot(),
            FollowFeature().onKnot(),
            FollowSignalBridge(signals).onKnot(),
            RideSignalFeature(signals),
            RideFeature(),
            ShuttleFeature(),
            ModeStateFeature(),
            RideVehicleStateFeature(),
            UserLocationFeature(AndroidUserLocation(checkNotNull(builder.coreModule).context())),
            RideScreenFeature().onKnot(),
            StationSelectionFeature().onKnot(),
            RideEventFeature(),
            TicketingFeature(payments.paymentSetupProvider, knot),
            TicketingObserverFeature(VoucherTicketingObserver(checkNotNull(builder.networkServiceLocator).backendService())),
            // The vehicle's position, read where the settings name a database for it.
            System.getProperty(FirebaseVehiclePositionChangeDetector.DATABASE_URL_PROPERTY)?.let { url ->
                VehiclePositionFeature(
                    knotFactory.rideId,
                    FirebaseRideTracker(
                        FirebaseVehiclePositionChangeDetector(FirebaseDatabase.getInstance(url), AesGcmDecryptor()),
                        checkNotNull(builder.accountServiceLocator).sessionStore,
                    ),
                )
            },
        )
        // The features go in as primes together with the knot, the signaler and the factory's
        // disposables. The lazy delegate's default synchronized mode means that concurrent first
        // calls still build only one presenter.
        RidePresenterImpl(
            primes = primes,
            disposables = knotFactory.disposables,
            showTippingDelegate = ShowTippingDelegate(knot.state),
            knot = knot,
            signaler = signaler,
            resources = checkNotNull(builder.coreModule).context().resources,
            timeFormatter = time.timeFormatter(),
            timeRangeFormatter = time.rangeFormatter(),
            addressFormatter = checkNotNull(builder.addressServiceLocator).addressFormatter,
            formatMoneyAction = payments.moneyFormatter,
            formatPaymentMethodAction = payments.paymentMethodIconMapper,
            timeProvider = time.timeProvider(),
            drawerRepository = checkNotNull(builder.lockControllerProvider).getLockController(),
        )
    }

    override fun rideId(): String = knotFactory.rideId

    override fun rideMode(): RideMode = knotFactory.rideMode

    /**
     * Every call returns the same presenter, and the first call is the one that builds it, knot
     * included.
     */
    override fun presenter(): RidePresenterContract = presenter

    /**
     * The ride in the states the status screen shows (RideStatusMapper maps no other): a ride still
     * offered or waiting for its driver stays loading until a driver has it.
     */
    private fun RideDataSource.shownStates(): RideDataSource {
        // The receiver is captured because inside the object expression below, this would refer to
        // the object rather than to the source.
        val source = this
        val shown = setOf(RideState.DRIVER_ACCEPTED, RideState.PICKED_UP, RideState.DROPPED_OFF, RideState.CANCELLED)
        return object : RideDataSource {
            // Rides in any other state are filtered out. For example, a ride still in a state
            // outside the set emits nothing, so observers see no value until it reaches
            // DRIVER_ACCEPTED.
            override fun observeRide(rideId: String) = source.observeRide(rideId).filter { it.state in shown }
        }
    }

    /** A feature written against the ride screen's [Knot] view, registered on the composite knot. */
    private fun Feature<Knot>.onKnot(): Feature<CompositeKnot<RideUpdate>> {
        // The receiver is captured for the same reason as in shownStates.
        val feature = this
        return object : Feature<CompositeKnot<RideUpdate>> {
            /**
             * Each registration wraps the composite knot in a fresh Knot view before handing it to
             * the feature.
             */
            override fun register(knot: CompositeKnot<RideUpdate>) = feature.register(Knot(knot))
        }
    }

    /**
     * The component keeps this builder rather than a copy. A setter called after build() but
     * before the first presenter() call is therefore still read.
     */
    class Builder internal constructor() {
        internal var coreModule: CoreModule? = null
        internal var mapModule: MapModule? = null
        internal var accountServiceLocator: AccountServiceLocator? = null
        internal var bookingServiceLocator: BookingServiceLocator? = null
        internal var networkServiceLocator: NetworkServiceLocator? = null
        internal var paymentGraph: PaymentGraph? = null
        internal var analyticsServiceLocator: AnalyticsServiceLocator? = null
        internal var rideKnotFactory: RideKnotFactory? = null
        internal var lockControllerProvider: LockControllerProvider? = null
        internal var timeEnvironment: TimeEnvironment? = null
        internal var addressServiceLocator: AddressComponent? = null

        fun coreModule(module: CoreModule) = apply { coreModule = module }
        fun mapModule(module: MapModule) = apply { mapModule = module }
        fun accountServiceLocator(locator: AccountServiceLocator) = apply { accountServiceLocator = locator }
        fun bookingServiceLocator(locator: BookingServiceLocator) = apply { bookingServiceLocator = locator }
        fun networkServiceLocator(locator: NetworkServiceLocator) = apply { networkServiceLocator = locator }
        fun paymentGraph(graph: PaymentGraph) = apply { paymentGraph = graph }
        fun analyticsServiceLocator(locator: AnalyticsServiceLocator) = apply { analyticsServiceLocator = locator }
        /**
         * Unlike most setters, this one is internal, so only this module can supply the knot
         * factory.
         */
        internal fun rideKnotFactory(factory: RideKnotFactory) = apply { rideKnotFactory = factory }
        fun lockControllerProvider(provider: LockControllerProvider) = apply { lockControllerProvider = provider }
        fun timeEnvironment(environment: TimeEnvironment) = apply { timeEnvironment = environment }
        fun addressServiceLocator(locator: AddressComponent) = apply { addressServiceLocator = locator }

        /**
         * Each call makes a separate component, so two builds from one builder yield two
         * presenters with two knots.
         */
        fun build(): RideDetailsKnot = RideComponent(this)
    }

    companion object {
        /**
         * The returned builder has every field null until its setters are called.
         */
        fun builder() = Builder()
    }
}
