package app.booking.actions;

import io.reactivex.rxjava3.core.Maybe;
import geo.GeoPoint;

public interface Resolver {
    /**
     * Resolves a location without suspending, returning a Maybe.
     */
    io.reactivex.rxjava3.core.Maybe<location.SettingValue.Location> resolve(GeoPoint location);
}
