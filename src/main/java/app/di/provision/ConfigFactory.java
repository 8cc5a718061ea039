/*
 * Dagger factory that returns the Moshi instance built by the module's provideConfig and takes no
 * inputs of its own.
 */
package app.di.provision;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.squareup.moshi.Moshi;

public final class ConfigFactory implements Factory {
	private final PersonalDiscountsState module;

	public ConfigFactory(PersonalDiscountsState module) {
		this.module = module;
	}

	public static ConfigFactory create(PersonalDiscountsState module) {
		return new ConfigFactory(module);
	}

	public static Moshi provideConfig(PersonalDiscountsState module) {
		// A null from the module is rejected here instead of being injected.
		return (Moshi) Preconditions.checkNotNullFromProvides(module.provideConfig());
	}

	@Override
	public Moshi get() {
		return provideConfig(module);
	}
}
