/*
 * Dagger factory that builds a new ReverseGeocoder on each get() from an Android Geocoder, an
 * AddressFormatter and an RxJava Scheduler, each pulled from its own provider at that call;
 * newInstance takes the three values directly.
 */
package app.booking.actions;

import io.reactivex.rxjava3.core.Scheduler;
import dagger.internal.Factory;
import android.location.Geocoder;

import formatting.AddressFormatter;

public final class GeocoderFactory implements Factory {
    /**
     * Each of the three providers is asked again on every get(), so each ReverseGeocoder receives
     * whatever instances they return at that time.
     */
    private final javax.inject.Provider geocoderProvider;
    private final javax.inject.Provider addressFormatterProvider;
    private final javax.inject.Provider ioSchedulerProvider;

    public GeocoderFactory(javax.inject.Provider geocoderProvider, javax.inject.Provider addressFormatterProvider, javax.inject.Provider ioSchedulerProvider) {
        this.geocoderProvider = geocoderProvider;
        this.addressFormatterProvider = addressFormatterProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
    }

    public static GeocoderFactory create(javax.inject.Provider geocoderProvider, javax.inject.Provider addressFormatterProvider, javax.inject.Provider ioSchedulerProvider) {
        return new GeocoderFactory(geocoderProvider, addressFormatterProvider, ioSchedulerProvider);
    }

    /**
     * Callers who already hold all three values can skip the providers and build a ReverseGeocoder
     * here directly.
     */
    public static ReverseGeocoder newInstance(Geocoder geocoder, AddressFormatter addressFormatter, io.reactivex.rxjava3.core.Scheduler ioScheduler) {
        return new ReverseGeocoder(geocoder, addressFormatter, ioScheduler);
    }

    @Override
    public ReverseGeocoder get() {
        // The order is geocoder, formatter, scheduler, as the constructor expects; the scheduler
        // is cast to Scheduler, and a mistyped provider throws ClassCastException.
        return newInstance(
                (Geocoder) geocoderProvider.get(),
                (AddressFormatter) addressFormatterProvider.get(),
                (io.reactivex.rxjava3.core.Scheduler) ioSchedulerProvider.get()
        );
    }
}
