package app.booking.actions;

import android.location.Geocoder;

import geocoding.AddressFormatter;

/**
 * Builds a new ReverseGeocoder per get().
 */
public final class GeocoderFactory implements Af.e_2 {
    private final fg.a_2 geocoderProvider;
    private final fg.a_2 addressFormatterProvider;
    private final fg.a_2 ioSchedulerProvider;

    public GeocoderFactory(fg.a_2 geocoderProvider, fg.a_2 addressFormatterProvider, fg.a_2 ioSchedulerProvider) {
        this.geocoderProvider = geocoderProvider;
        this.addressFormatterProvider = addressFormatterProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
    }

    public static GeocoderFactory create(fg.a_2 geocoderProvider, fg.a_2 addressFormatterProvider, fg.a_2 ioSchedulerProvider) {
        return new GeocoderFactory(geocoderProvider, addressFormatterProvider, ioSchedulerProvider);
    }

    public static ReverseGeocoder newInstance(Geocoder geocoder, AddressFormatter addressFormatter, Cf.t_2 ioScheduler) {
        return new ReverseGeocoder(geocoder, addressFormatter, ioScheduler);
    }

    @Override
    public ReverseGeocoder get() {
        // The order is geocoder, formatter, scheduler, as the constructor expects; the scheduler
        // is cast to Cf.t_2, and a mistyped provider throws ClassCastException.
        return newInstance(
                (Geocoder) geocoderProvider.get(),
                (AddressFormatter) addressFormatterProvider.get(),
                (Cf.t_2) ioSchedulerProvider.get()
        );
    }
}
