package app.modules;

import dagger.internal.Factory;
import app.booking.actions.TicketReminderMarker;
import preferences.StringPreference;

/**
 * Builds the action that marks the ticket reminder as shown, on the saved flag its provider
 * supplies. A new instance per get().
 */
public final class UserStateFactory implements Factory {
    private final javax.inject.Provider ticketReminderShownProvider;

    public UserStateFactory(javax.inject.Provider ticketReminderShownProvider) {
        this.ticketReminderShownProvider = ticketReminderShownProvider;
    }

    public static UserStateFactory create(javax.inject.Provider ticketReminderShownProvider) {
        return new UserStateFactory(ticketReminderShownProvider);
    }

    public static TicketReminderMarker newInstance(StringPreference ticketReminderShown) {
        return new TicketReminderMarker(ticketReminderShown);
    }

    @Override
    public TicketReminderMarker get() {
        return newInstance((StringPreference) ticketReminderShownProvider.get());
    }
}
