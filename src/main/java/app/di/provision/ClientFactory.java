/*
 * Dagger factory that assembles a Retrofit client from an OkHttpClient, a String and a
 * MoshiConverterFactory, all handed to the module's provideClient.
 */
package app.di.provision;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import javax.inject.Provider;

public final class ClientFactory implements Factory {
	private final PersonalDiscountsState module;
	private final Provider context;
	private final Provider handler;
	private final Provider monitor;

	public ClientFactory(PersonalDiscountsState module, Provider context, Provider handler, Provider monitor) {
		this.module = module;
		this.context = context;
		this.handler = handler;
		this.monitor = monitor;
	}

	public static ClientFactory create(PersonalDiscountsState module, Provider context, Provider handler, Provider monitor) {
		return new ClientFactory(module, context, handler, monitor);
	}

	public static Retrofit provideClient(PersonalDiscountsState module, OkHttpClient context, String handler, MoshiConverterFactory monitor) {
		return (Retrofit) Preconditions.checkNotNullFromProvides(module.provideClient(context, handler, monitor));
	}

	@Override
	public Retrofit get() {
		// Each call queries all three providers and casts their raw results. A provider that
		// yields the wrong type fails with ClassCastException at that cast. A null Retrofit from
		// the module fails the not-null check.
		return provideClient(module, (OkHttpClient) context.get(), (String) handler.get(), (MoshiConverterFactory) monitor.get());
	}
}
