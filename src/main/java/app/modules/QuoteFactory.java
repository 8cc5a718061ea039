/*
 * Dagger factory that builds a new BookingOptionsCreator on each get(). It takes its three
 * dependencies from injected Providers. The static newInstance builds the same object from ready
 * values, without any Provider.
 */
package app.modules;

import dagger.internal.Factory;
import app.booking.actions.BookingOptionsCreator;
import app.userprofile.UserProfileRepository;
import com.dormeria.feature.ride.creation.actions.util.PassengerAndOptionsDao;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds the creation of a booking's first options from the saved default passenger and the
 * user's profile. A new instance per get().
 */
public final class QuoteFactory implements Factory {
    /**
     * The Providers are raw types, so get() casts each value to the constructor's parameter type.
     */
    private final javax.inject.Provider passengerAndOptionsDaoProvider;
    private final javax.inject.Provider userProfileRepositoryProvider;
    private final javax.inject.Provider dispatcherProvider;

    public QuoteFactory(javax.inject.Provider passengerAndOptionsDaoProvider, javax.inject.Provider userProfileRepositoryProvider, javax.inject.Provider dispatcherProvider) {
        this.passengerAndOptionsDaoProvider = passengerAndOptionsDaoProvider;
        this.userProfileRepositoryProvider = userProfileRepositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static QuoteFactory create(javax.inject.Provider passengerAndOptionsDaoProvider, javax.inject.Provider userProfileRepositoryProvider, javax.inject.Provider dispatcherProvider) {
        return new QuoteFactory(passengerAndOptionsDaoProvider, userProfileRepositoryProvider, dispatcherProvider);
    }

    public static BookingOptionsCreator newInstance(PassengerAndOptionsDao passengerAndOptionsDao, UserProfileRepository userProfileRepository, CoroutineDispatcher dispatcher) {
        return new BookingOptionsCreator(passengerAndOptionsDao, userProfileRepository, dispatcher);
    }

    /**
     * Calls every Provider on each get(). Whether the DAO, repository and dispatcher are shared
     * between creators depends on how those Providers are scoped.
     */
    @Override
    public BookingOptionsCreator get() {
        // The argument order follows the BookingOptionsCreator constructor: DAO, profile
        // repository, dispatcher.
        return newInstance(
                (PassengerAndOptionsDao) passengerAndOptionsDaoProvider.get(),
                (UserProfileRepository) userProfileRepositoryProvider.get(),
                (CoroutineDispatcher) dispatcherProvider.get()
        );
    }
}
