package app.booking.actions;

import geo.GeoPoint;

public interface Resolver {
    /**
     * Resolves a location without suspending, returning a Cf.j_2.
     */
    io.reactivex.rxjava3.core.Maybe<location.SettingValue.Location> resolve(GeoPoint location);
}
