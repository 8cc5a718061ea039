/*
 * Dagger factory for the Relay returned by CreditsModule.createSideEffectSubject.
 * DaggerScreenComponent wraps it in DoubleCheck, so the module is asked for a Relay only once per
 * component.
 */
package credits;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.jakewharton.rxrelay3.Relay;

public final class DispatcherFactory implements Factory {
    private final CreditsModule module;

    public DispatcherFactory(CreditsModule module) {
        this.module = module;
    }

    @Override
    public Relay get() {
        return provideDispatcher(module);
    }

    public static DispatcherFactory create(CreditsModule module) {
        return new DispatcherFactory(module);
    }

    public static Relay provideDispatcher(CreditsModule module) {
        // A null Relay from the module fails here instead of reaching the store or view model.
        Relay signalActivation = (Relay) Preconditions.checkNotNullFromProvides(module.createSideEffectSubject());

        return signalActivation;
    }
}
