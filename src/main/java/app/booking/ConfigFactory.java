/*
 * Factory that builds a new AnnouncementFeature on each get by resolving the NotificationSender
 * provider and passing the result to newInstance, which can also be called directly.
 */
package app.booking;

import factory.Factory;
import dagger.internal.Provider;
import notification.NotificationSender;

public final class ConfigFactory implements Factory {
    private final Provider notificationSenderProvider;

    public ConfigFactory(Provider notificationSenderProvider) {
        this.notificationSenderProvider = notificationSenderProvider;
    }

    public static ConfigFactory create(Provider notificationSenderProvider) {
        return new ConfigFactory(notificationSenderProvider);
    }

    public static AnnouncementFeature newInstance(NotificationSender notificationSender) {
        return new AnnouncementFeature(notificationSender);
    }

    @Override
    public AnnouncementFeature get() {
        // The provider result is cast to NotificationSender, so a wrong binding fails here with
        // ClassCastException.
        return ConfigFactory.newInstance((NotificationSender)this.notificationSenderProvider.get());
    }
}
