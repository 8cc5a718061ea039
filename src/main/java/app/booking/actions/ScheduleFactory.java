package app.booking.actions;

import bootstrap.BootstrapRepository;
import drawer.DrawerViewState;
import time.display.TimeProvider;

/**
 * Builds a new RatingCriteria per get(). The field timeProvider holds a provider that yields a
 * TimeProvider.
 */
public final class ScheduleFactory implements Af.e_2 {
    private final fg.a_2 bootstrapRepositoryProvider;
    private final fg.a_2 drawerViewStateProvider;
    private final fg.a_2 timeProvider;

    public ScheduleFactory(fg.a_2 bootstrapRepositoryProvider, fg.a_2 drawerViewStateProvider, fg.a_2 timeProvider) {
        this.bootstrapRepositoryProvider = bootstrapRepositoryProvider;
        this.drawerViewStateProvider = drawerViewStateProvider;
        this.timeProvider = timeProvider;
    }

    public static ScheduleFactory create(fg.a_2 bootstrapRepositoryProvider, fg.a_2 drawerViewStateProvider, fg.a_2 timeProvider) {
        return new ScheduleFactory(bootstrapRepositoryProvider, drawerViewStateProvider, timeProvider);
    }

    public static RatingCriteria newInstance(BootstrapRepository bootstrapRepository, DrawerViewState drawerViewState, TimeProvider time) {
        return new RatingCriteria(bootstrapRepository, drawerViewState, time);
    }

    @Override
    public RatingCriteria get() {
        // Arguments go in constructor order: repository, drawer state, time. A provider of the
        // wrong type fails here with ClassCastException.
        return newInstance(
                (BootstrapRepository) bootstrapRepositoryProvider.get(),
                (DrawerViewState) drawerViewStateProvider.get(),
                (TimeProvider) timeProvider.get()
        );
    }
}
