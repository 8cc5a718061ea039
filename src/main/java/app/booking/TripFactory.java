/*
 * Factory that follows the usual provider pattern; its newInstance can also take DialogEvents
 * directly, bypassing the stored provider.
 */
package app.booking;

import factory.Factory;
import app.flow.util.DialogEvents;
import dagger.internal.Provider;

/**
 * Builds a new SnackbarSource per get() from the DialogEvents its provider returns.
 */
public final class TripFactory implements Factory {
    private final Provider dialogEventsProvider;

    public TripFactory(Provider dialogEventsProvider) {
        this.dialogEventsProvider = dialogEventsProvider;
    }

    public static TripFactory create(Provider dialogEventsProvider) {
        return new TripFactory(dialogEventsProvider);
    }

    public static SnackbarSource newInstance(DialogEvents dialogEvents) {
        return new SnackbarSource(dialogEvents);
    }

    @Override
    public SnackbarSource get() {
        // The provider result is cast unchecked to DialogEvents, so a wrong binding fails here.
        return TripFactory.newInstance((DialogEvents)this.dialogEventsProvider.get());
    }
}
