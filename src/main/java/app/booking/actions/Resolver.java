package app.booking.actions;

import geo.GeoPoint;

public interface Resolver {
    /**
     * Resolves a location without suspending, returning a Cf.j_2.
     */
    Cf.j_2 resolve(GeoPoint location);
}
