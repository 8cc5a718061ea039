/*
 * Decides whether a GeoPoint is accepted against a list of polygons.
 */
package app.booking.actions;

import java.util.List;

import geo.GeoPoint;

public interface Filter {
    boolean accepts(GeoPoint location, List polygons);
}
