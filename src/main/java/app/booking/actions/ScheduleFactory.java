/*
 * Dagger factory that assembles a new GetRenewableTicketReminderAction on each get() from a
 * BootstrapRepository, a SyncEngine and a TimeProvider, each read from its provider at call time.
 */
package app.booking.actions;

import dagger.internal.Factory;
import bootstrap.BootstrapRepository;
import app.sync.SyncEngine;
import time.display.TimeProvider;

/**
 * Builds a new GetRenewableTicketReminderAction per get(). The field timeProvider holds a provider that yields a
 * TimeProvider.
 */
public final class ScheduleFactory implements Factory {
    private final javax.inject.Provider bootstrapRepositoryProvider;
    /**
     * Despite its name, this provider must yield the SyncEngine passed as the second argument.
     */
    private final javax.inject.Provider drawerViewStateProvider;
    private final javax.inject.Provider timeProvider;

    public ScheduleFactory(javax.inject.Provider bootstrapRepositoryProvider, javax.inject.Provider drawerViewStateProvider, javax.inject.Provider timeProvider) {
        this.bootstrapRepositoryProvider = bootstrapRepositoryProvider;
        this.drawerViewStateProvider = drawerViewStateProvider;
        this.timeProvider = timeProvider;
    }

    public static ScheduleFactory create(javax.inject.Provider bootstrapRepositoryProvider, javax.inject.Provider drawerViewStateProvider, javax.inject.Provider timeProvider) {
        return new ScheduleFactory(bootstrapRepositoryProvider, drawerViewStateProvider, timeProvider);
    }

    /**
     * Argument order is repository, sync engine, time provider, matching the action's constructor;
     * callers holding all three can build one here without providers.
     */
    public static GetRenewableTicketReminderAction newInstance(BootstrapRepository bootstrapRepository, SyncEngine drawerViewState, TimeProvider time) {
        return new GetRenewableTicketReminderAction(bootstrapRepository, drawerViewState, time);
    }

    @Override
    public GetRenewableTicketReminderAction get() {
        // Providers are asked left to right; one that yields the wrong type throws
        // ClassCastException at its cast and stops construction before later providers are asked.
        return newInstance(
                (BootstrapRepository) bootstrapRepositoryProvider.get(),
                (SyncEngine) drawerViewStateProvider.get(),
                (TimeProvider) timeProvider.get()
        );
    }
}
