// Dagger's Preconditions under the package the generated code imports.
package inject;

/**
 * Every method passes its arguments unchanged to Dagger's own Preconditions and returns its
 * result, so generated code gets the same checks and messages.
 */
public final class Preconditions {
    /**
     * The class holds only static methods and cannot be created.
     */
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        return dagger.internal.Preconditions.checkNotNull(reference);
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        return dagger.internal.Preconditions.checkNotNull(reference, errorMessage);
    }

    public static <T> T checkNotNullFromProvides(T reference) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(reference);
    }

    public static <T> T checkNotNullFromComponent(T reference) {
        return dagger.internal.Preconditions.checkNotNullFromComponent(reference);
    }

    public static <T> void checkBuilderRequirement(T requirement, Class<T> clazz) {
        dagger.internal.Preconditions.checkBuilderRequirement(requirement, clazz);
    }
}
