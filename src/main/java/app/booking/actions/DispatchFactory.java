package app.booking.actions;

import time.display.TimeFormatter;

/**
 * Builds a new ElreVoItemFormatter per get(); the provider must yield a TimeFormatter or the
 * cast throws ClassCastException.
 */
public final class DispatchFactory implements Af.e_2 {
    private final fg.a_2 timeFormatterProvider;

    public DispatchFactory(fg.a_2 timeFormatterProvider) {
        this.timeFormatterProvider = timeFormatterProvider;
    }

    public static DispatchFactory create(fg.a_2 timeFormatterProvider) {
        return new DispatchFactory(timeFormatterProvider);
    }

    public static ElreVoItemFormatter newInstance(TimeFormatter timeFormatter) {
        return new ElreVoItemFormatter(timeFormatter);
    }

    @Override
    public ElreVoItemFormatter get() {
        return newInstance((TimeFormatter) timeFormatterProvider.get());
    }
}
