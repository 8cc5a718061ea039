/*
 * Picks a GeoPoint for an ApiArea relative to a reference point.
 */
package app.booking.actions;

import com.dormeria.lib.api.models.ApiArea;

import geo.GeoPoint;

public interface Locator {
    GeoPoint locate(GeoPoint reference, ApiArea area);
}
