/*
 * Supplies PaymentSelectionPresenter instances to dependency injection. It holds one provider per
 * constructor argument. get() asks each provider for a value, casts it to the argument's type and
 * passes all five to newInstance. Because the providers are raw, a wrongly bound type is caught
 * only by those casts when get() runs, not when the factory is created.
 */
package app.paymentui;

import dagger.internal.Factory;
import app.bootstrap.FormatMoneyAction;
import app.bootstrap.FormatPaymentMethodAction;
import app.bootstrap.PaymentSetupProvider;
import app.bootstrap.SavePreferredPaymentMethodAction;
import app.payment.selection.PaymentSelectionPresenter;
import de.halfbit.knot3.CompositeKnot;

/**
 * Builds the booking sheet's payment method selection over the map's knot. A new instance per get().
 */
public final class PaymentMethodFactory implements Factory {
    /**
     * Each provider feeds one constructor argument, and get() reads them in the order of
     * newInstance's parameters.
     */
    private final javax.inject.Provider knotProvider;
    private final javax.inject.Provider paymentSetupProvider;
    private final javax.inject.Provider savePreferredProvider;
    private final javax.inject.Provider formatPaymentMethodProvider;
    private final javax.inject.Provider formatMoneyProvider;

    public PaymentMethodFactory(javax.inject.Provider knotProvider, javax.inject.Provider paymentSetupProvider, javax.inject.Provider savePreferredProvider, javax.inject.Provider formatPaymentMethodProvider, javax.inject.Provider formatMoneyProvider) {
        this.knotProvider = knotProvider;
        this.paymentSetupProvider = paymentSetupProvider;
        this.savePreferredProvider = savePreferredProvider;
        this.formatPaymentMethodProvider = formatPaymentMethodProvider;
        this.formatMoneyProvider = formatMoneyProvider;
    }

    /**
     * Static route to the constructor with the same five providers in the same order.
     */
    public static PaymentMethodFactory create(javax.inject.Provider knotProvider, javax.inject.Provider paymentSetupProvider, javax.inject.Provider savePreferredProvider, javax.inject.Provider formatPaymentMethodProvider, javax.inject.Provider formatMoneyProvider) {
        return new PaymentMethodFactory(knotProvider, paymentSetupProvider, savePreferredProvider, formatPaymentMethodProvider, formatMoneyProvider);
    }

    /**
     * Builds the presenter from values already at hand, bypassing the providers. get() goes
     * through here as well, so both paths construct it the same way.
     */
    public static PaymentSelectionPresenter newInstance(CompositeKnot knot, PaymentSetupProvider paymentSetupProvider, SavePreferredPaymentMethodAction savePreferred, FormatPaymentMethodAction formatPaymentMethod, FormatMoneyAction formatMoney) {
        return new PaymentSelectionPresenter(knot, paymentSetupProvider, savePreferred, formatPaymentMethod, formatMoney);
    }

    @Override
    public PaymentSelectionPresenter get() {
        // A provider yielding the wrong type throws a ClassCastException here, before the
        // presenter exists. Every call asks every provider again, so whether the values are shared
        // depends only on the providers.
        return newInstance(
                (CompositeKnot) knotProvider.get(),
                (PaymentSetupProvider) paymentSetupProvider.get(),
                (SavePreferredPaymentMethodAction) savePreferredProvider.get(),
                (FormatPaymentMethodAction) formatPaymentMethodProvider.get(),
                (FormatMoneyAction) formatMoneyProvider.get()
        );
    }
}
