/*
 * Turns an Android Address plus a separate GeoPoint into a SettingValue.Location; the public
 * toPlace only forwards to buildPlace.
 */
package app.booking.actions;

import android.location.Address;

import geo.GeoPoint;
import formatting.AddressFormatter;
import location.SettingValue;

public abstract class AddressMapper {
    public static final SettingValue.Location toPlace(final Address address, final GeoPoint geoPoint, final AddressFormatter formatter) {
        return buildPlace(address, geoPoint, formatter);
    }

    private static final SettingValue.Location buildPlace(final Address address, final GeoPoint geoPoint, final AddressFormatter formatter) {
        // Argument order is point, formatter text, first address line, null, locality, admin area,
        // country name, postal code.
        return new SettingValue.Location(geoPoint, formatter.format(address), address.getAddressLine(0), null, address.getLocality(), address.getAdminArea(), address.getCountryName(), address.getPostalCode());
    }
}
