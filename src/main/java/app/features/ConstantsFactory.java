package app.features;

import app.booking.RideSignalsFeature;

/**
 * Builds the feature that forwards the booking's signals to the screen. A new instance per get().
 */
public final class ConstantsFactory implements Af.e_2 {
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
