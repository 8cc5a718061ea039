package app.di.provision;

import Af.Factory;
import Af.Preconditions;
import Hg.z_2;
import Rh.y_2;
import Th.a_2;
import fg.Provider;

/**
 * Each get() resolves context, handler and monitor in that order and builds a new client.
 */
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

	/**
	 * handler must provide a String and context a z_2; other types fail at the casts in get(). A
	 * null client throws.
	 */
	public static y_2 provideClient(PersonalDiscountsState module, z_2 context, String handler, a_2 monitor) {
		return (y_2) Preconditions.checkNotNullFromProvides(module.provideClient(context, handler, monitor));
	}

	@Override
	public y_2 get() {
		return provideClient(module, (z_2) context.get(), (String) handler.get(), (a_2) monitor.get());
	}
}
