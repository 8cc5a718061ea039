/*
 * Factory that creates a RideStateReducer on each get from the RideDataSource its provider
 * returns. newInstance builds one from a RideDataSource supplied directly.
 */
package app.booking;

import factory.Factory;
import dagger.internal.Provider;
import app.ride.RideDataSource;

public final class RideStateReducerFactory implements Factory {
    private final Provider rideDataSourceProvider;

    public RideStateReducerFactory(Provider rideDataSourceProvider) {
        this.rideDataSourceProvider = rideDataSourceProvider;
    }

    public static RideStateReducerFactory create(Provider rideDataSourceProvider) {
        return new RideStateReducerFactory(rideDataSourceProvider);
    }

    public static RideStateReducer newInstance(RideDataSource rideDataSource) {
        return new RideStateReducer(rideDataSource);
    }

    @Override
    public RideStateReducer get() {
        // The provider result is cast unchecked, so a wrong binding throws ClassCastException
        // here.
        return RideStateReducerFactory.newInstance((RideDataSource)this.rideDataSourceProvider.get());
    }
}
