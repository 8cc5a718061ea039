package credits;

import Af.Factory;
import Af.Preconditions;
import Bf.k_2;
import app.bootstrap.GetAddPaymentMethodScreenAction;
import app.bootstrap.PaymentCache;
import dg.d_2;
import p7.CreditsUseCase;

public abstract class PresenterProviderFactory implements Factory {
    /**
     * Throws if createStore returns null, so callers never get a null presenter.
     */
    public static k_2 providePresenter(CreditsModule module, PaymentCache cache, CreditsUseCase loader, GetAddPaymentMethodScreenAction provider, d_2 stuff) {
        return (k_2) Preconditions.checkNotNullFromProvides(module.createStore(cache, loader, provider, stuff));
    }
}
