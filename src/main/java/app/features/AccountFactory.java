/*
 * Supplies TicketReminderPresenter through Dagger's Factory using raw types. Five providers are
 * stored as given. get() reads each once, casts it to the matching parameter type and hands them
 * to newInstance, which calls the presenter's constructor in the same order.
 */
package app.features;

import dagger.internal.Factory;
import app.booking.TicketReminderPresenter;
import app.booking.actions.ResetCallback;
import app.booking.actions.StateMapper;
import app.flow.util.DialogEvents;
import de.halfbit.knot3.CompositeKnot;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Builds the ticket reminder of the booking map: the check whether it is due, the flag that it was
 * shown, the dialog queue and the map's disposables. A new instance per get().
 */
public final class AccountFactory implements Factory {
    /**
     * Raw Provider fields carry no element type. A provider yielding the wrong type is only caught
     * when get() casts its value, as a ClassCastException.
     */
    private final javax.inject.Provider knotProvider;
    private final javax.inject.Provider shouldShowProvider;
    private final javax.inject.Provider acknowledgedProvider;
    private final javax.inject.Provider dialogEventsProvider;
    private final javax.inject.Provider disposablesProvider;

    /**
     * Only stores the providers; none is read until get(). The argument order alone decides which
     * provider feeds which constructor parameter.
     */
    public AccountFactory(javax.inject.Provider knotProvider, javax.inject.Provider shouldShowProvider, javax.inject.Provider acknowledgedProvider, javax.inject.Provider dialogEventsProvider, javax.inject.Provider disposablesProvider) {
        this.knotProvider = knotProvider;
        this.shouldShowProvider = shouldShowProvider;
        this.acknowledgedProvider = acknowledgedProvider;
        this.dialogEventsProvider = dialogEventsProvider;
        this.disposablesProvider = disposablesProvider;
    }

    public static AccountFactory create(javax.inject.Provider knotProvider, javax.inject.Provider shouldShowProvider, javax.inject.Provider acknowledgedProvider, javax.inject.Provider dialogEventsProvider, javax.inject.Provider disposablesProvider) {
        return new AccountFactory(knotProvider, shouldShowProvider, acknowledgedProvider, dialogEventsProvider, disposablesProvider);
    }

    /**
     * Static, so code already holding the five dependencies can build the presenter without any
     * providers. Note that shouldShow is a StateMapper and acknowledged a ResetCallback.
     */
    public static TicketReminderPresenter newInstance(CompositeKnot knot, StateMapper shouldShow, ResetCallback acknowledged, DialogEvents dialogEvents, CompositeDisposable disposables) {
        return new TicketReminderPresenter(knot, shouldShow, acknowledged, dialogEvents, disposables);
    }

    @Override
    public TicketReminderPresenter get() {
        // Providers are read left to right, from knot to disposables. If any provider throws or
        // any cast fails, no presenter is built.
        return newInstance(
                (CompositeKnot) knotProvider.get(),
                (StateMapper) shouldShowProvider.get(),
                (ResetCallback) acknowledgedProvider.get(),
                (DialogEvents) dialogEventsProvider.get(),
                (CompositeDisposable) disposablesProvider.get()
        );
    }
}
