package app.booking;

import factory.Factory;
import app.flow.util.DialogEvents;
import dagger.internal.Provider;

/**
 * Builds a new TripPresenter per get() from the DialogEvents its provider returns.
 */
public final class TripFactory implements Factory {
    private final Provider dialogEventsProvider;

    public TripFactory(Provider dialogEventsProvider) {
        this.dialogEventsProvider = dialogEventsProvider;
    }

    public static TripFactory create(Provider dialogEventsProvider) {
        return new TripFactory(dialogEventsProvider);
    }

    public static TripPresenter newInstance(DialogEvents dialogEvents) {
        return new TripPresenter(dialogEvents);
    }

    @Override
    public TripPresenter get() {
        return TripFactory.newInstance((DialogEvents)this.dialogEventsProvider.get());
    }
}
