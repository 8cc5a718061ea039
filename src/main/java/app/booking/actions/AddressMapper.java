package app.booking.actions;

import android.location.Address;

import geo.GeoPoint;
import geocoding.AddressFormatter;
import places.SettingValue;

public abstract class AddressMapper {
    /**
     * The point comes from geoPoint, not the address. The first address line, postal code,
     * locality, admin area and country name fill the rest.
     */
    public static final SettingValue.Location toPlace(final Address address, final GeoPoint geoPoint, final AddressFormatter formatter) {
        return buildPlace(address, geoPoint, formatter);
    }

    // 264 marks the fourth and ninth arguments as left to their defaults.
    private static final SettingValue.Location buildPlace(final Address address, final GeoPoint geoPoint, final AddressFormatter formatter) {
        return new SettingValue.Location(geoPoint, formatter.format(address), address.getAddressLine(0), null, address.getPostalCode(), address.getLocality(), address.getAdminArea(), address.getCountryName(), null, 264, null);
    }
}
