/*
 * Dagger factory that returns the module's Location. get() simply forwards to the static
 * provideLocation, which needs no other dependencies.
 */
package app.di.provision;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import passenger.api.Location;

public final class LocationFactory implements Factory {
    private final MainScreenKt module;

    public LocationFactory(MainScreenKt module) {
        this.module = module;
    }


    @Override
    public Location get() {
        return provideLocation(module);
    }

    public static LocationFactory create(MainScreenKt module) {
        return new LocationFactory(module);
    }

    public static Location provideLocation(MainScreenKt module) {
        // A null Location from the module fails the not-null check at this point.
        return (Location)Preconditions.checkNotNullFromProvides(module.provideLocation());
    }
}
