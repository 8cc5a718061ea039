/*
 * Dagger factory that creates a new PersonalDiscountsState on each get() from the Filter its
 * provider yields.
 */
package app.booking.actions;

import dagger.internal.Factory;

public final class StateFactory implements Factory {
    private final javax.inject.Provider filterProvider;

    public StateFactory(javax.inject.Provider filterProvider) {
        this.filterProvider = filterProvider;
    }

    public static StateFactory create(javax.inject.Provider filterProvider) {
        return new StateFactory(filterProvider);
    }

    public static PersonalDiscountsState newInstance(Filter filter) {
        return new PersonalDiscountsState(filter);
    }

    @Override
    public PersonalDiscountsState get() {
        // A provider yielding anything but a Filter makes this cast throw ClassCastException.
        return newInstance((Filter) filterProvider.get());
    }
}
