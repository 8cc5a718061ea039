/*
 * Creates a PreBookingTimeViewModel from the CompositeKnot and a ConfigureTimePickerAction, each
 * taken from a provider whenever get() runs; newInstance is the same construction without
 * providers.
 */
package app.features;

import dagger.internal.Factory;
import app.booking.PreBookingTimeViewModel;
import app.booking.actions.ConfigureTimePickerAction;
import de.halfbit.knot3.CompositeKnot;

/**
 * Builds the feature that chooses between a ride now and a pre-booked one on the booking map. A
 * new instance per get().
 */
public final class WalletFactory implements Factory {
    private final javax.inject.Provider knotProvider;
    private final javax.inject.Provider configureTimePickerProvider;

    /**
     * Storing the providers defers their resolution to get(), so each view model built gets the
     * values current at that call.
     */
    public WalletFactory(javax.inject.Provider knotProvider, javax.inject.Provider configureTimePickerProvider) {
        this.knotProvider = knotProvider;
        this.configureTimePickerProvider = configureTimePickerProvider;
    }

    public static WalletFactory create(javax.inject.Provider knotProvider, javax.inject.Provider configureTimePickerProvider) {
        return new WalletFactory(knotProvider, configureTimePickerProvider);
    }

    public static PreBookingTimeViewModel newInstance(CompositeKnot knot, ConfigureTimePickerAction configureTimePicker) {
        return new PreBookingTimeViewModel(knot, configureTimePicker);
    }

    @Override
    public PreBookingTimeViewModel get() {
        // Argument order is knot, then time-picker action; the two types differ, so the compiler
        // rejects a swap, and the casts reject a provider yielding something else.
        return newInstance(
                (CompositeKnot) knotProvider.get(),
                (ConfigureTimePickerAction) configureTimePickerProvider.get()
        );
    }
}
