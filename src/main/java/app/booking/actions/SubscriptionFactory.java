/*
 * Dagger factory that creates a new PaymentReminderAcknowledger on each get() from the
 * StringPreference its provider yields at that call.
 */
package app.booking.actions;

import dagger.internal.Factory;
import preferences.StringPreference;

public final class SubscriptionFactory implements Factory {
    private final javax.inject.Provider stringPreferenceProvider;

    public SubscriptionFactory(javax.inject.Provider stringPreferenceProvider) {
        this.stringPreferenceProvider = stringPreferenceProvider;
    }

    public static SubscriptionFactory create(javax.inject.Provider stringPreferenceProvider) {
        return new SubscriptionFactory(stringPreferenceProvider);
    }

    /**
     * Builds the acknowledger directly from a preference already held.
     */
    public static PaymentReminderAcknowledger newInstance(StringPreference stringPreference) {
        return new PaymentReminderAcknowledger(stringPreference);
    }

    @Override
    public PaymentReminderAcknowledger get() {
        // The cast throws ClassCastException when the provider yields something other than a
        // StringPreference.
        return newInstance((StringPreference) stringPreferenceProvider.get());
    }
}
