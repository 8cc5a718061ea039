/*
 * Dagger factory that turns a provided Moshi into a MoshiConverterFactory through the module's
 * provideTheme. These are the same types that ConfigFactory produces and ClientFactory accepts.
 */
package app.di.provision;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.squareup.moshi.Moshi;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class ThemeFactory implements Factory {
	private final PersonalDiscountsState module;
	private final Provider config;

	public ThemeFactory(PersonalDiscountsState module, Provider config) {
		this.module = module;
		this.config = config;
	}

	public static ThemeFactory create(PersonalDiscountsState module, Provider config) {
		return new ThemeFactory(module, config);
	}

	public static MoshiConverterFactory provideTheme(PersonalDiscountsState module, Moshi config) {
		return (MoshiConverterFactory) Preconditions.checkNotNullFromProvides(module.provideTheme(config));
	}

	@Override
	public MoshiConverterFactory get() {
		// Reads the Moshi from the config provider on every call.
		return provideTheme(module, (Moshi) config.get());
	}
}
