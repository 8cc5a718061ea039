package app.di.provision;

import Af.Factory;
import Af.Preconditions;
import kd.t_2;

/**
 * Reads the config from the module on every get(); nothing is cached here.
 */
public final class ConfigFactory implements Factory {
	private final PersonalDiscountsState module;

	public ConfigFactory(PersonalDiscountsState module) {
		this.module = module;
	}

	public static ConfigFactory create(PersonalDiscountsState module) {
		return new ConfigFactory(module);
	}

	/**
	 * A null config throws instead of being returned.
	 */
	public static t_2 provideConfig(PersonalDiscountsState module) {
		return (t_2) Preconditions.checkNotNullFromProvides(module.provideConfig());
	}

	@Override
	public t_2 get() {
		return provideConfig(module);
	}
}
