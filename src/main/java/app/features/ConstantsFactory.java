package app.features;

import dagger.internal.Factory;
import app.booking.RideSignalsFeature;

/**
 * Builds the feature that forwards the booking's signals to the screen. A new instance per get().
 */
public final class ConstantsFactory implements Factory {
    public static ConstantsFactory create() {
        return new ConstantsFactory();
    }

    public static RideSignalsFeature newInstance() {
        return new RideSignalsFeature();
    }

    @Override
    public RideSignalsFeature get() {
        return newInstance();
    }
}
