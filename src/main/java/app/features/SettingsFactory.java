package app.features;

import dagger.internal.Factory;
import app.booking.DialogEventSource;
import app.flow.util.DialogEvents;

/**
 * Builds the source of the navigations the home map makes, from the navigation event queue. A new
 * instance per get().
 */
public final class SettingsFactory implements Factory {
    private final javax.inject.Provider navigationEventQueueProvider;

    public SettingsFactory(javax.inject.Provider navigationEventQueueProvider) {
        this.navigationEventQueueProvider = navigationEventQueueProvider;
    }

    public static SettingsFactory create(javax.inject.Provider navigationEventQueueProvider) {
        return new SettingsFactory(navigationEventQueueProvider);
    }

    public static DialogEventSource newInstance(DialogEvents navigationEventQueue) {
        return new DialogEventSource(navigationEventQueue);
    }

    @Override
    public DialogEventSource get() {
        return newInstance((DialogEvents) navigationEventQueueProvider.get());
    }
}
