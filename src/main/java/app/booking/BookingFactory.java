/*
 * Dependency-injection factory that assembles an ElreVoViewModel from seven providers. The
 * constructor or create stores the providers, and get resolves each one, casts it to the type
 * newInstance expects and passes them on in field order. preconditionProvider must supply a
 * CreateRideAction, paymentMethodLoaderProvider a SaveDefaultPassengerAction, schedulerProvider a
 * FormatBookingTimeAction and refreshableProvider a PaymentMethodReminderDelegate, as the casts in
 * get require. newInstance can also be called directly with dependencies that are already built.
 */
package app.booking;

import factory.Factory;
import app.booking.actions.CreateRideAction;
import app.booking.actions.SaveDefaultPassengerAction;
import app.booking.actions.FormatBookingTimeAction;
import app.flow.util.DialogEvents;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

/**
 * Builds a ElreVoViewModel; get() asks all seven providers again on every call.
 */
public final class BookingFactory implements Factory {
    private final Provider knotProvider;

    private final Provider preconditionProvider;

    private final Provider paymentMethodLoaderProvider;

    private final Provider schedulerProvider;

    private final Provider dialogEventsProvider;

    private final Provider secondDialogEventsProvider;

    private final Provider refreshableProvider;

    /**
     * Providers are stored as given and are not called until get, so building the factory creates
     * no dependency. No provider is checked for null.
     */
    public BookingFactory(Provider knotProvider, Provider preconditionProvider, Provider paymentMethodLoaderProvider, Provider schedulerProvider, Provider dialogEventsProvider, Provider secondDialogEventsProvider, Provider refreshableProvider) {
        this.knotProvider = knotProvider;
        this.preconditionProvider = preconditionProvider;
        this.paymentMethodLoaderProvider = paymentMethodLoaderProvider;
        this.schedulerProvider = schedulerProvider;
        this.dialogEventsProvider = dialogEventsProvider;
        this.secondDialogEventsProvider = secondDialogEventsProvider;
        this.refreshableProvider = refreshableProvider;
    }

    /**
     * Same as calling the constructor with the same providers in the same order.
     */
    public static BookingFactory create(Provider knotProvider, Provider preconditionProvider, Provider paymentMethodLoaderProvider, Provider schedulerProvider, Provider dialogEventsProvider, Provider secondDialogEventsProvider, Provider refreshableProvider) {
        return new BookingFactory(knotProvider, preconditionProvider, paymentMethodLoaderProvider, schedulerProvider, dialogEventsProvider, secondDialogEventsProvider, refreshableProvider);
    }

    /**
     * Arguments must stay in constructor order,
     * the first DialogEvents before the second.
     */
    public static ElreVoViewModel newInstance(CompositeKnot knot, CreateRideAction precondition, SaveDefaultPassengerAction paymentMethodLoader, FormatBookingTimeAction scheduler, DialogEvents dialogEvents, DialogEvents dialogEvents2, PaymentMethodReminderDelegate refreshable) {
        return new ElreVoViewModel(knot, precondition, paymentMethodLoader, scheduler, dialogEvents, dialogEvents2, refreshable);
    }

    @Override
    public ElreVoViewModel get() {
        // Each provider result is cast unchecked, so a wrongly bound provider fails here with
        // ClassCastException, not when the factory is built. The two DialogEvents providers are
        // read in field order, so swapping them in the constructor swaps the matching view model
        // arguments.
        return BookingFactory.newInstance((CompositeKnot)this.knotProvider.get(), (CreateRideAction)this.preconditionProvider.get(), (SaveDefaultPassengerAction)this.paymentMethodLoaderProvider.get(), (FormatBookingTimeAction)this.schedulerProvider.get(), (DialogEvents)this.dialogEventsProvider.get(), (DialogEvents)this.secondDialogEventsProvider.get(), (PaymentMethodReminderDelegate)this.refreshableProvider.get());
    }
}
