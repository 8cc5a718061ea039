/*
 * Factory that builds a new DialogEventSource on each get from the DialogEvents its provider
 * returns at that moment. newInstance does the same with DialogEvents supplied directly.
 */
package app.booking;

import factory.Factory;
import app.flow.util.DialogEvents;
import dagger.internal.Provider;

public final class ProviderPresenterFactory implements Factory {
    private final Provider dialogEventsProvider;

    public ProviderPresenterFactory(Provider dialogEventsProvider) {
        this.dialogEventsProvider = dialogEventsProvider;
    }

    public static ProviderPresenterFactory create(Provider dialogEventsProvider) {
        return new ProviderPresenterFactory(dialogEventsProvider);
    }

    public static DialogEventSource newInstance(DialogEvents dialogEvents) {
        return new DialogEventSource(dialogEvents);
    }

    @Override
    public DialogEventSource get() {
        // The provider result is cast unchecked to DialogEvents, so a wrong binding fails here.
        return ProviderPresenterFactory.newInstance((DialogEvents)this.dialogEventsProvider.get());
    }
}
