/*
 * Dagger factory that builds a new RatingCriteriaAction on each get(), pulling a TimeProvider from
 * the held provider at that call; newInstance builds one directly from a TimeProvider.
 */
package app.booking.actions;

import dagger.internal.Factory;
import time.display.TimeProvider;

public final class ActionFactory implements Factory {
    private final javax.inject.Provider timeProvider;

    public ActionFactory(javax.inject.Provider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public static ActionFactory create(javax.inject.Provider timeProvider) {
        return new ActionFactory(timeProvider);
    }

    public static RatingCriteriaAction newInstance(TimeProvider time) {
        return new RatingCriteriaAction(time);
    }

    @Override
    public RatingCriteriaAction get() {
        // A provider that yields any other type makes this cast throw ClassCastException.
        return newInstance((TimeProvider) timeProvider.get());
    }
}
