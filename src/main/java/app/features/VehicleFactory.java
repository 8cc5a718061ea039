/*
 * Creates a DialogEventSource over the DialogEvents queue from its one provider; SettingsFactory
 * builds the same type from another provider, so the queue bound here decides which events this
 * source sees.
 */
package app.features;

import dagger.internal.Factory;
import app.booking.DialogEventSource;
import app.flow.util.DialogEvents;

/**
 * Builds the source of the dialogs the booking map shows. A new instance per get().
 */
public final class VehicleFactory implements Factory {
    private final javax.inject.Provider dialogEventQueueProvider;

    public VehicleFactory(javax.inject.Provider dialogEventQueueProvider) {
        this.dialogEventQueueProvider = dialogEventQueueProvider;
    }

    public static VehicleFactory create(javax.inject.Provider dialogEventQueueProvider) {
        return new VehicleFactory(dialogEventQueueProvider);
    }

    public static DialogEventSource newInstance(DialogEvents dialogEventQueue) {
        return new DialogEventSource(dialogEventQueue);
    }

    @Override
    public DialogEventSource get() {
        // The queue is fetched per call; the cast fails with ClassCastException for a value that
        // is not a DialogEvents.
        return newInstance(
                (DialogEvents) dialogEventQueueProvider.get()
        );
    }
}
