package app.booking.actions;

import time.display.TimeProvider;

/**
 * Builds a new RatingCriteriaAction per get() from the TimeProvider that its provider supplies at
 * that call.
 */
public final class ActionFactory implements Af.e_2 {
    private final fg.a_2 timeProvider;

    public ActionFactory(fg.a_2 timeProvider) {
        this.timeProvider = timeProvider;
    }

    public static ActionFactory create(fg.a_2 timeProvider) {
        return new ActionFactory(timeProvider);
    }

    public static RatingCriteriaAction newInstance(TimeProvider time) {
        return new RatingCriteriaAction(time);
    }

    @Override
    public RatingCriteriaAction get() {
        return newInstance((TimeProvider) timeProvider.get());
    }
}
