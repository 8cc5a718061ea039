/*
 * Dagger factory that derives a Locale from an Android Context through the module's provideLocale.
 * get() pulls the Context from its provider on each call.
 */
package app.di.provision;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import android.content.Context;
import javax.inject.Provider;

import java.util.Locale;

public final class LocaleFactory implements Factory {
	private final BaseViewModel module;
	private final Provider context;

	public LocaleFactory(BaseViewModel module, Provider context) {
		this.module = module;
		this.context = context;
	}

	public static LocaleFactory create(BaseViewModel module, Provider context) {
		return new LocaleFactory(module, context);
	}

	public static Locale provideLocale(BaseViewModel module, Context context) {
		// A null Locale from the module is rejected here instead of reaching injected code.
		return (Locale)Preconditions.checkNotNullFromProvides(module.provideLocale(context));
	}

	@Override
	public Locale get() {
		return provideLocale(module, (Context)context.get());
	}
}
