/*
 * Contract for picking a single GeoPoint to stand for an ApiArea.
 */
package app.booking.actions;

import com.dormeria.lib.api.models.ApiArea;

import geo.GeoPoint;

public interface AreaCenter {
    GeoPoint center(ApiArea area);
}
