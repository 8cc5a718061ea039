/*
 * Factory that assembles a PaymentReminderPresenter from seven providers: a CompositeKnot, a
 * Loader, an Initializer, a Callback, two DialogEvents and a CompositeDisposable. The providers
 * are kept from construction, resolved only when get runs, and handed to newInstance in field
 * order. Both DialogEvents have the same type, so the type system cannot catch them being swapped;
 * their order is fixed only by the field order in get.
 */
package app.booking;

import factory.Factory;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import app.booking.actions.Callback;
import app.booking.actions.Initializer;
import app.booking.actions.Loader;
import app.flow.util.DialogEvents;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

public final class RoutePlanFactory implements Factory {
    private final Provider knotProvider;

    private final Provider loaderProvider;

    private final Provider initializerProvider;

    private final Provider callbackProvider;

    private final Provider dialogEventsProvider;

    private final Provider secondDialogEventsProvider;

    private final Provider disposablesProvider;

    /**
     * The providers are stored without null checks and are not called here, so building the
     * factory creates no dependency.
     */
    public RoutePlanFactory(Provider knotProvider, Provider loaderProvider, Provider initializerProvider, Provider callbackProvider, Provider dialogEventsProvider, Provider secondDialogEventsProvider, Provider disposablesProvider) {
        this.knotProvider = knotProvider;
        this.loaderProvider = loaderProvider;
        this.initializerProvider = initializerProvider;
        this.callbackProvider = callbackProvider;
        this.dialogEventsProvider = dialogEventsProvider;
        this.secondDialogEventsProvider = secondDialogEventsProvider;
        this.disposablesProvider = disposablesProvider;
    }

    public static RoutePlanFactory create(Provider knotProvider, Provider loaderProvider, Provider initializerProvider, Provider callbackProvider, Provider dialogEventsProvider, Provider secondDialogEventsProvider, Provider disposablesProvider) {
        return new RoutePlanFactory(knotProvider, loaderProvider, initializerProvider, callbackProvider, dialogEventsProvider, secondDialogEventsProvider, disposablesProvider);
    }

    /**
     * Takes the same seven values directly. The two DialogEvents parameters reach the presenter in
     * the order given.
     */
    public static PaymentReminderPresenter newInstance(CompositeKnot knot, Loader loader, Initializer initializer, Callback callback, DialogEvents dialogEvents, DialogEvents dialogEvents2, CompositeDisposable disposables) {
        return new PaymentReminderPresenter(knot, loader, initializer, callback, dialogEvents, dialogEvents2, disposables);
    }

    @Override
    public PaymentReminderPresenter get() {
        // The presenter receives whatever CompositeDisposable disposablesProvider returns on this
        // call, so whether presenters share one depends on that provider's binding. Each result is
        // cast unchecked, and a wrong binding throws ClassCastException here.
        return RoutePlanFactory.newInstance((CompositeKnot)this.knotProvider.get(), (Loader)this.loaderProvider.get(), (Initializer)this.initializerProvider.get(), (Callback)this.callbackProvider.get(), (DialogEvents)this.dialogEventsProvider.get(), (DialogEvents)this.secondDialogEventsProvider.get(), (CompositeDisposable)this.disposablesProvider.get());
    }
}
