/*
 * Supplies ElreVoStateMachine through Dagger's Factory using raw types. Ten providers are stored
 * in constructor order. get() reads each one, casts it to the matching newInstance parameter type
 * and passes them on, and newInstance forwards them unchanged to the ElreVoStateMachine
 * constructor. The providers' positions, not their names, decide which dependency reaches which
 * parameter.
 */
package app.features;

import dagger.internal.Factory;
import app.booking.ElreVoStateMachine;
import app.booking.actions.AreaCenter;
import app.booking.actions.Filter;
import app.booking.actions.Locator;
import app.booking.actions.PrebookingValidator;
import app.booking.actions.Saver;
import app.booking.actions.SummaryTypes;
import app.flow.util.DialogEvents;
import io.reactivex.rxjava3.core.Scheduler;
import notification.NotificationSender;
import time.display.TimeFormatter;

/**
 * Builds the booking's state machine feature. A new instance per get().
 */
public final class CheckoutFactory implements Factory {
    /**
     * All ten fields are raw Providers, so the compiler cannot tell them apart. Swapping two of
     * them in a create call still compiles and fails only when get() casts, as a
     * ClassCastException.
     */
    private final javax.inject.Provider inquireRideActionProvider;
    private final javax.inject.Provider areasContainPointActionProvider;
    private final javax.inject.Provider findCenterOfAreaActionProvider;
    private final javax.inject.Provider createBookingOptionsActionProvider;
    private final javax.inject.Provider validateBookingTimeActionProvider;
    private final javax.inject.Provider computeOffsetPointInsideAreaActionProvider;
    /**
     * The NotificationSender, TimeFormatter, DialogEvents and Scheduler providers come after the
     * six booking actions. get() reads them in that same position.
     */
    private final javax.inject.Provider notificationSenderProvider;
    private final javax.inject.Provider timeFormatterProvider;
    /**
     * Must yield a DialogEvents, the type also supplied by the RepositoryModule provideExecutor,
     * provideLogger and provideSettings factories. Which one is bound here is decided outside this
     * class.
     */
    private final javax.inject.Provider snackbarEventQueueProvider;
    /**
     * Must yield an RxJava 3 Scheduler, which the state machine receives as waitScheduler.
     */
    private final javax.inject.Provider waitSchedulerProvider;

    /**
     * Only assigns the providers, and nothing is fetched here, so building the factory does not
     * build any dependency.
     */
    public CheckoutFactory(javax.inject.Provider inquireRideActionProvider, javax.inject.Provider areasContainPointActionProvider, javax.inject.Provider findCenterOfAreaActionProvider, javax.inject.Provider createBookingOptionsActionProvider, javax.inject.Provider validateBookingTimeActionProvider, javax.inject.Provider computeOffsetPointInsideAreaActionProvider, javax.inject.Provider notificationSenderProvider, javax.inject.Provider timeFormatterProvider, javax.inject.Provider snackbarEventQueueProvider, javax.inject.Provider waitSchedulerProvider) {
        this.inquireRideActionProvider = inquireRideActionProvider;
        this.areasContainPointActionProvider = areasContainPointActionProvider;
        this.findCenterOfAreaActionProvider = findCenterOfAreaActionProvider;
        this.createBookingOptionsActionProvider = createBookingOptionsActionProvider;
        this.validateBookingTimeActionProvider = validateBookingTimeActionProvider;
        this.computeOffsetPointInsideAreaActionProvider = computeOffsetPointInsideAreaActionProvider;
        this.notificationSenderProvider = notificationSenderProvider;
        this.timeFormatterProvider = timeFormatterProvider;
        this.snackbarEventQueueProvider = snackbarEventQueueProvider;
        this.waitSchedulerProvider = waitSchedulerProvider;
    }

    /**
     * Same parameter order as the constructor. Callers wiring by hand must keep the order exactly,
     * since raw types give no check.
     */
    public static CheckoutFactory create(javax.inject.Provider inquireRideActionProvider, javax.inject.Provider areasContainPointActionProvider, javax.inject.Provider findCenterOfAreaActionProvider, javax.inject.Provider createBookingOptionsActionProvider, javax.inject.Provider validateBookingTimeActionProvider, javax.inject.Provider computeOffsetPointInsideAreaActionProvider, javax.inject.Provider notificationSenderProvider, javax.inject.Provider timeFormatterProvider, javax.inject.Provider snackbarEventQueueProvider, javax.inject.Provider waitSchedulerProvider) {
        return new CheckoutFactory(inquireRideActionProvider, areasContainPointActionProvider, findCenterOfAreaActionProvider, createBookingOptionsActionProvider, validateBookingTimeActionProvider, computeOffsetPointInsideAreaActionProvider, notificationSenderProvider, timeFormatterProvider, snackbarEventQueueProvider, waitSchedulerProvider);
    }

    /**
     * Forwards the ten arguments unchanged to the ElreVoStateMachine constructor. Parameter names
     * and types differ (inquireRideAction is a SummaryTypes, areasContainPointAction a Filter,
     * computeOffsetPointInsideAreaAction a Locator), so wire by type and position.
     */
    public static ElreVoStateMachine newInstance(SummaryTypes inquireRideAction, Filter areasContainPointAction, AreaCenter findCenterOfAreaAction, Saver createBookingOptionsAction, PrebookingValidator validateBookingTimeAction, Locator computeOffsetPointInsideAreaAction, NotificationSender notificationSender, TimeFormatter timeFormatter, DialogEvents snackbarEventQueue, Scheduler waitScheduler) {
        return new ElreVoStateMachine(inquireRideAction, areasContainPointAction, findCenterOfAreaAction, createBookingOptionsAction, validateBookingTimeAction, computeOffsetPointInsideAreaAction, notificationSender, timeFormatter, snackbarEventQueue, waitScheduler);
    }

    @Override
    public ElreVoStateMachine get() {
        // Reads all ten providers on every get(), in field order, and builds a new
        // ElreVoStateMachine each time. A throwing provider or a failed cast aborts before the
        // constructor runs.
        return newInstance(
                (SummaryTypes) inquireRideActionProvider.get(),
                (Filter) areasContainPointActionProvider.get(),
                (AreaCenter) findCenterOfAreaActionProvider.get(),
                (Saver) createBookingOptionsActionProvider.get(),
                (PrebookingValidator) validateBookingTimeActionProvider.get(),
                (Locator) computeOffsetPointInsideAreaActionProvider.get(),
                (NotificationSender) notificationSenderProvider.get(),
                (TimeFormatter) timeFormatterProvider.get(),
                (DialogEvents) snackbarEventQueueProvider.get(),
                (Scheduler) waitSchedulerProvider.get()
        );
    }
}
