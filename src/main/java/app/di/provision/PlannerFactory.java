/*
 * Dagger factory that builds an OkHttpClient from a Location, a Locale, a raw Set and a Context,
 * all passed to the module's providePlanner. get() resolves the four providers on each call, and
 * the static method lets callers pass values they have already resolved.
 */
package app.di.provision;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import android.content.Context;
import javax.inject.Provider;
import passenger.api.Location;

import java.util.Locale;
import java.util.Set;

public final class PlannerFactory implements Factory {
	private final RatingCriteriaAction module;
	private final Provider location;
	private final Provider locale;
	/**
	 * Supplies the raw Set that becomes providePlanner's modules argument.
	 */
	private final Provider modules;
	private final Provider netFactory;

	public PlannerFactory(RatingCriteriaAction module, Provider location, Provider locale, Provider modules, Provider netFactory) {
		this.module = module;
		this.location = location;
		this.locale = locale;
		this.modules = modules;
		this.netFactory = netFactory;
	}

	public static PlannerFactory create(RatingCriteriaAction module, Provider location, Provider locale, Provider modules, Provider netFactory) {
		return new PlannerFactory(module, location, locale, modules, netFactory);
	}

	public static OkHttpClient providePlanner(RatingCriteriaAction module, Location location, Locale locale, Set modules, Context netFactory) {
		return (OkHttpClient) Preconditions.checkNotNullFromProvides(module.providePlanner(location, locale, modules, netFactory));
	}

	@Override
	public OkHttpClient get() {
		// The providers are read in argument order: location, locale, modules, then netFactory.
		// Each result is cast to its parameter type, so the netFactory provider must yield a
		// Context despite its name.
		return providePlanner(module,
				(Location) location.get(),
				(Locale) locale.get(),
				(Set) modules.get(),
				(Context) netFactory.get());
	}
}
