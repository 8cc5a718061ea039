/*
 * Converts an ApiVenueResponse into a TransitPlace: the address fields go into
 * TransitPlace.Details, latitude and longitude become a GeoPoint, and the API venue type is mapped
 * to the matching TransitPlace.PlaceType. toVenue only delegates to buildVenue, which calls
 * toVenueType for the type.
 */
package app.booking.actions;

import com.dormeria.lib.api.models.ApiVenueResponse;

import geo.GeoPoint;
import kotlin.NoWhenBranchMatchedException;
import places.TransitPlace;

public abstract class VenueMapper {
    public static final TransitPlace toVenue(ApiVenueResponse response) {
        return VenueMapper.buildVenue(response);
    }

    private static final TransitPlace buildVenue(final ApiVenueResponse response) {
        // Id, city, country code, country and county are passed through unchanged, so a null from
        // the response stays null.
        final String id = response.getId();
        final String city = response.getCity();
        final String countryCode = response.getCountryCode();
        final String country = response.getCountry();
        final String county = response.getCounty();
        String postalCode;
        // Postal code, street, street number and district fall back to the empty string when the
        // response has none, so Details never holds null for these four.
        if ((postalCode = response.getPostalCode()) == null) {
            postalCode = "";
        }
        final String rawStreet = response.getStreet();
        String street;
        if ((street = rawStreet) == null) {
            street = "";
        }
        final String rawStreetNumber = response.getStreetNumber();
        String streetNumber;
        if ((streetNumber = rawStreetNumber) == null) {
            streetNumber = "";
        }
        final String rawDistrict = response.getDistrict();
        String district;
        if ((district = rawDistrict) == null) {
            district = "";
        }
        // GeoPoint takes latitude first, then longitude; name and product id are passed through as
        // they come.
        return new TransitPlace(id, new TransitPlace.Details(city, countryCode, country, county, postalCode, street, streetNumber, district), new GeoPoint(response.getLat(), response.getLng()), response.getName(), toVenueType(response.getType()), response.getProductId());
    }

    private static final TransitPlace.PlaceType toVenueType(ApiVenueResponse.VenueType venueType) {
        TransitPlace.PlaceType placeType;
        // Each API constant maps to the PlaceType of the same name; switching on a null venueType
        // throws NullPointerException.
        switch (venueType) {
            case DRUGSTORE:
                placeType = TransitPlace.PlaceType.DRUGSTORE;
                break;
            case COFFEE:
                placeType = TransitPlace.PlaceType.COFFEE;
                break;
            case WINEBAR:
                placeType = TransitPlace.PlaceType.WINEBAR;
                break;
            case RESTAURANT:
                placeType = TransitPlace.PlaceType.RESTAURANT;
                break;
            case HOSPITAL:
                placeType = TransitPlace.PlaceType.HOSPITAL;
                break;
            case GROCERYSTORE:
                placeType = TransitPlace.PlaceType.GROCERYSTORE;
                break;
            case HOTEL:
                placeType = TransitPlace.PlaceType.HOTEL;
                break;
            case STATION:
                placeType = TransitPlace.PlaceType.STATION;
                break;
            case TRAM:
                placeType = TransitPlace.PlaceType.TRAM;
                break;
            case BUS:
                placeType = TransitPlace.PlaceType.BUS;
                break;
            case TRAIN:
                placeType = TransitPlace.PlaceType.TRAIN;
                break;
            case SHARING_STATION:
                placeType = TransitPlace.PlaceType.SHARING_STATION;
                break;
            case OTHER:
                placeType = TransitPlace.PlaceType.OTHER;
                break;
            // Reached only by a VenueType constant not listed above, which becomes a
            // NoWhenBranchMatchedException rather than a null type.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return placeType;
    }
}
