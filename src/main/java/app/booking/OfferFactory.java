/*
 * Factory that builds a ReminderFeature on each get from a Refresher and a NotificationSender.
 * Each comes from its own provider at call time and is passed to newInstance in that order.
 */
package app.booking;

import factory.Factory;
import app.booking.actions.Refresher;
import dagger.internal.Provider;
import notification.NotificationSender;

public final class OfferFactory implements Factory {
    private final Provider refresherProvider;

    private final Provider notificationSenderProvider;

    public OfferFactory(Provider refresherProvider, Provider notificationSenderProvider) {
        this.refresherProvider = refresherProvider;
        this.notificationSenderProvider = notificationSenderProvider;
    }

    public static OfferFactory create(Provider refresherProvider, Provider notificationSenderProvider) {
        return new OfferFactory(refresherProvider, notificationSenderProvider);
    }

    public static ReminderFeature newInstance(Refresher refresher, NotificationSender notificationSender) {
        return new ReminderFeature(refresher, notificationSender);
    }

    @Override
    public ReminderFeature get() {
        // The argument order must match newInstance. Both casts are unchecked and throw
        // ClassCastException on a wrong binding.
        return OfferFactory.newInstance((Refresher)this.refresherProvider.get(), (NotificationSender)this.notificationSenderProvider.get());
    }
}
