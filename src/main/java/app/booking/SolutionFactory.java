/*
 * Factory that creates a SolutionPresenter on each get from a CompositeKnot, a Lockable and a
 * CreditCardState, each resolved from its provider at call time and passed to newInstance in that
 * order.
 */
package app.booking;

import app.lock.control.Lockable;
import marketing.CreditCardState;
import factory.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

public final class SolutionFactory implements Factory {
    private final Provider knotProvider;

    private final Provider lockableProvider;

    private final Provider clockProvider;

    public SolutionFactory(Provider knotProvider, Provider lockableProvider, Provider clockProvider) {
        this.knotProvider = knotProvider;
        this.lockableProvider = lockableProvider;
        this.clockProvider = clockProvider;
    }

    public static SolutionFactory create(Provider knotProvider, Provider lockableProvider, Provider clockProvider) {
        return new SolutionFactory(knotProvider, lockableProvider, clockProvider);
    }

    public static SolutionPresenter newInstance(CompositeKnot knot, Lockable lockable, CreditCardState clock) {
        return new SolutionPresenter(knot, lockable, clock);
    }

    @Override
    public SolutionPresenter get() {
        // clockProvider must supply a CreditCardState, as its cast requires. A wrong binding
        // throws ClassCastException here.
        return SolutionFactory.newInstance((CompositeKnot)this.knotProvider.get(), (Lockable)this.lockableProvider.get(), (CreditCardState)this.clockProvider.get());
    }
}
