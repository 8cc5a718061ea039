package app.booking;

import factory.Factory;
import app.booking.actions.Precondition;
import app.booking.actions.PaymentMethodLoader;
import app.booking.actions.Scheduler;
import app.flow.util.DialogEvents;
import provider.Provider;
import state.Knot;

/**
 * Builds a ElreVoViewModel; get() asks all seven providers again on every call.
 */
public final class BookingFactory implements Factory {
    private final Provider knotProvider;

    private final Provider preconditionProvider;

    private final Provider paymentMethodLoaderProvider;

    private final Provider schedulerProvider;

    private final Provider dialogEventsProvider;

    /**
     * Same type as dialogEventsProvider, so swapping the two compiles and runs, handing each
     * stream to the other constructor slot.
     */
    private final Provider secondDialogEventsProvider;

    private final Provider refreshableProvider;

    public BookingFactory(Provider knotProvider, Provider preconditionProvider, Provider paymentMethodLoaderProvider, Provider schedulerProvider, Provider dialogEventsProvider, Provider secondDialogEventsProvider, Provider refreshableProvider) {
        this.knotProvider = knotProvider;
        this.preconditionProvider = preconditionProvider;
        this.paymentMethodLoaderProvider = paymentMethodLoaderProvider;
        this.schedulerProvider = schedulerProvider;
        this.dialogEventsProvider = dialogEventsProvider;
        this.secondDialogEventsProvider = secondDialogEventsProvider;
        this.refreshableProvider = refreshableProvider;
    }

    public static BookingFactory create(Provider knotProvider, Provider preconditionProvider, Provider paymentMethodLoaderProvider, Provider schedulerProvider, Provider dialogEventsProvider, Provider secondDialogEventsProvider, Provider refreshableProvider) {
        return new BookingFactory(knotProvider, preconditionProvider, paymentMethodLoaderProvider, schedulerProvider, dialogEventsProvider, secondDialogEventsProvider, refreshableProvider);
    }

    /**
     * Scheduler here is app.booking.actions.Scheduler; arguments must stay in constructor order,
     * the first DialogEvents before the second.
     */
    public static ElreVoViewModel newInstance(Knot knot, Precondition precondition, PaymentMethodLoader paymentMethodLoader, Scheduler scheduler, DialogEvents dialogEvents, DialogEvents dialogEvents2, Refreshable refreshable) {
        return new ElreVoViewModel(knot, precondition, paymentMethodLoader, scheduler, dialogEvents, dialogEvents2, refreshable);
    }

    @Override
    public ElreVoViewModel get() {
        // Casts are unchecked at compile time; a wrongly bound provider throws ClassCastException
        // here.
        return BookingFactory.newInstance((Knot)this.knotProvider.get(), (Precondition)this.preconditionProvider.get(), (PaymentMethodLoader)this.paymentMethodLoaderProvider.get(), (Scheduler)this.schedulerProvider.get(), (DialogEvents)this.dialogEventsProvider.get(), (DialogEvents)this.secondDialogEventsProvider.get(), (Refreshable)this.refreshableProvider.get());
    }
}
