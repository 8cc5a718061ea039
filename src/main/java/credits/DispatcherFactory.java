package credits;

import Af.Factory;
import Af.Preconditions;
import dg.d_2;

/**
 * Unscoped: every get() asks the module for a new subject. Sharing comes only from wrapping this
 * in DoubleCheck.
 */
public final class DispatcherFactory implements Factory {
    private final CreditsModule module;

    public DispatcherFactory(CreditsModule module) {
        this.module = module;
    }

    @Override
    public d_2 get() {
        return provideDispatcher(module);
    }

    public static DispatcherFactory create(CreditsModule module) {
        return new DispatcherFactory(module);
    }

    public static d_2 provideDispatcher(CreditsModule module) {
        d_2 signalActivation = (d_2) Preconditions.checkNotNullFromProvides(module.createSideEffectSubject());

        return signalActivation;
    }
}
