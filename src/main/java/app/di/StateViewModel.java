/*
 * Declares the contract for a screen view model: four flows for the content, empty, error and
 * loading states, a navigator StateFlow, and entry points for item events, retry and binding a
 * payment method to a fragment.
 */
package app.di;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;
import app.paymentmethod.PaymentMethod;

public abstract class StateViewModel extends ViewModel {

    public abstract Flow getContentState();

    public abstract Flow getEmptyState();

    public abstract Flow getErrorState();

    public abstract Flow getLoadingState();

    public abstract StateFlow getNavigator();

    public abstract void handleEvent(PersonalDiscountItem discountItem);

    public abstract void retry();

    public abstract void bindToFragment(PaymentMethod paymentMethod, Fragment fragment);
}
