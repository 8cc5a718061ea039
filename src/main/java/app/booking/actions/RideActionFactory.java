/*
 * Dagger factory that builds a new PassengerOptionsSaver on each get() from a
 * PassengerAndOptionsDao and a coroutine dispatcher, both pulled from their providers at that
 * call; newInstance builds one from values already held.
 */
package app.booking.actions;

import dagger.internal.Factory;
import com.dormeria.feature.ride.creation.actions.util.PassengerAndOptionsDao;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RideActionFactory implements Factory {
    /**
     * Despite its name, yields the PassengerAndOptionsDao.
     */
    private final javax.inject.Provider creditCardActionProvider;
    /**
     * Despite its name, yields the CoroutineDispatcher given to the saver.
     */
    private final javax.inject.Provider tripStateProvider;

    public RideActionFactory(javax.inject.Provider creditCardActionProvider, javax.inject.Provider tripStateProvider) {
        this.creditCardActionProvider = creditCardActionProvider;
        this.tripStateProvider = tripStateProvider;
    }

    public static RideActionFactory create(javax.inject.Provider creditCardActionProvider, javax.inject.Provider tripStateProvider) {
        return new RideActionFactory(creditCardActionProvider, tripStateProvider);
    }

    /**
     * Builds the saver directly when both values are already at hand, bypassing the providers.
     */
    public static PassengerOptionsSaver newInstance(PassengerAndOptionsDao creditCardAction, CoroutineDispatcher tripState) {
        return new PassengerOptionsSaver(creditCardAction, tripState);
    }

    @Override
    public PassengerOptionsSaver get() {
        // The passenger store comes first, then the dispatcher, matching the constructor; each
        // cast throws ClassCastException if a provider yields another type.
        return newInstance(
                (PassengerAndOptionsDao) creditCardActionProvider.get(),
                (CoroutineDispatcher) tripStateProvider.get()
        );
    }
}
