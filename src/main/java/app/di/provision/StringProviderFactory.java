/*
 * Dagger factory that returns the String produced by the module's provideString and has no further
 * dependencies.
 */
package app.di.provision;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringProviderFactory implements Factory {
    private final MainScreenKt module;

    public StringProviderFactory(MainScreenKt module) {
        this.module = module;
    }


    @Override
    public String get() {
        return provideString(module);
    }

    public static StringProviderFactory create(MainScreenKt module) {
        return new StringProviderFactory(module);
    }

    public static String provideString(MainScreenKt module) {
        // The not-null check turns a null String from the module into an immediate failure.
        return (String)Preconditions.checkNotNullFromProvides(module.provideString());
    }
}
