/*
 * Supplies the android.location.Geocoder from SchedulerModule.provideFormatter for the Context and
 * Locale its two providers yield. The module method constructs a Geocoder on every call, so each
 * get() returns a new one.
 */
package app.di4;

import dagger.internal.Factory;
import android.content.Context;
import android.location.Geocoder;
import java.util.Locale;

/** Provides {@link SchedulerModule#provideFormatter}'s geocoder. */
public final class SchedulerModule_ProvideFormatterFactory implements Factory<Geocoder> {
    private final SchedulerModule module;
    private final javax.inject.Provider<Context> contextProvider;
    /**
     * Read after the context provider in get(), since Java evaluates the arguments left to right.
     */
    private final javax.inject.Provider<Locale> localeProvider;

    public SchedulerModule_ProvideFormatterFactory(SchedulerModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Locale> localeProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.localeProvider = localeProvider;
    }

    public static SchedulerModule_ProvideFormatterFactory create(SchedulerModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Locale> localeProvider) {
        return new SchedulerModule_ProvideFormatterFactory(module, contextProvider, localeProvider);
    }

    public static Geocoder provideFormatter(SchedulerModule instance, Context context, Locale locale) {
        // Hands context and locale straight to the module. A null return would throw a
        // NullPointerException, but the module method always constructs a Geocoder.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideFormatter(context, locale));
    }

    @Override
    public Geocoder get() {
        return provideFormatter(module, contextProvider.get(), localeProvider.get());
    }
}
