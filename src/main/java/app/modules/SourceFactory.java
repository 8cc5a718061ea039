package app.modules;

import dagger.internal.Factory;
import app.booking.actions.ConfigureTimePickerAction;
import time.display.TimeProvider;

/**
 * Builds the action that sets up the pre-booking time picker, on the app's time. A new instance
 * per get().
 */
public final class SourceFactory implements Factory {
    private final javax.inject.Provider timeProvider;

    public SourceFactory(javax.inject.Provider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public static SourceFactory create(javax.inject.Provider timeProvider) {
        return new SourceFactory(timeProvider);
    }

    public static ConfigureTimePickerAction newInstance(TimeProvider time) {
        return new ConfigureTimePickerAction(time);
    }

    @Override
    public ConfigureTimePickerAction get() {
        return newInstance((TimeProvider) timeProvider.get());
    }
}
