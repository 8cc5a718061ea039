package app.di.provision;

import Af.Factory;
import Af.Preconditions;
import fg.Provider;
import kd.t_2;
import Th.a_2;

/**
 * Each get() resolves config again. If that provider is unscoped, each theme is built from a fresh
 * config.
 */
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

	/**
	 * Throws when the module returns null.
	 */
	public static a_2 provideTheme(PersonalDiscountsState module, t_2 config) {
		return (a_2) Preconditions.checkNotNullFromProvides(module.provideTheme(config));
	}

	@Override
	public a_2 get() {
		return provideTheme(module, (t_2) config.get());
	}
}
