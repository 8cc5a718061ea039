/*
 * Static helper that builds the credits Knot store through the module's createStore, rejecting
 * null results. It takes a payment cache, a CreditsUseCase, a GetAddPaymentMethodScreenAction and
 * a Relay. DaggerScreenComponent passes a CreditsInteractor as the use case.
 */
package credits;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.halfbit.knot3.Knot;
import app.bootstrap.GetAddPaymentMethodScreenAction;
import app.bootstrap.PaymentCache;
import com.jakewharton.rxrelay3.Relay;
import p7.CreditsUseCase;

public abstract class PresenterProviderFactory implements Factory {
    public static Knot providePresenter(CreditsModule module, PaymentCache cache, CreditsUseCase loader, GetAddPaymentMethodScreenAction provider, Relay stuff) {
        return (Knot) Preconditions.checkNotNullFromProvides(module.createStore(cache, loader, provider, stuff));
    }
}
