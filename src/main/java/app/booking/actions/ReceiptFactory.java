package app.booking.actions;

import preferences.StringPreference;

/**
 * Builds a new TicketReminderMarker per get() from the StringPreference its provider supplies, the
 * same input SubscriptionFactory takes.
 */
public final class ReceiptFactory implements Af.e_2 {
    private final javax.inject.Provider stringPreferenceProvider;

    public ReceiptFactory(javax.inject.Provider stringPreferenceProvider) {
        this.stringPreferenceProvider = stringPreferenceProvider;
    }

    public static ReceiptFactory create(javax.inject.Provider stringPreferenceProvider) {
        return new ReceiptFactory(stringPreferenceProvider);
    }

    public static TicketReminderMarker newInstance(StringPreference stringPreference) {
        return new TicketReminderMarker(stringPreference);
    }

    @Override
    public TicketReminderMarker get() {
        return newInstance((StringPreference) stringPreferenceProvider.get());
    }
}
