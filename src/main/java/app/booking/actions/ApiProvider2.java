/*
 * Supplies a new AreaGeoJsonMapper as the ApiService on every call.
 */
package app.booking.actions;

public final class ApiProvider2 {
    public final ApiService create() {
        return new AreaGeoJsonMapper();
    }
}
