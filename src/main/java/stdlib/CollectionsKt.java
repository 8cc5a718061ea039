// The Kotlin stdlib's CollectionsKt members under the short names the decompiled Java calls.
package stdlib;

import java.util.Collection;
import java.util.List;

public final class CollectionsKt {
    /**
     * Private, so the class is never instantiated and only its static members are used.
     */
    private CollectionsKt() {
    }

    /** listOf(element) */
    public static <T> List<T> e(T element) {
        // Returns a read-only list of exactly one element.
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    /** listOf(vararg elements) */
    @SafeVarargs
    public static <T> List<T> o(T... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }

    /** throwIndexOverflow() */
    public static void v() {
        // Throws, for callers whose index counter has passed Int.MAX_VALUE.
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }

    /** collectionSizeOrDefault(default) */
    public static <T> int w(Iterable<? extends T> iterable, int defaultSize) {
        // Gives the size when the iterable is a Collection, otherwise defaultSize; it is useful
        // for presizing a list.
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    /** reversed() */
    public static <T> List<T> R(Iterable<? extends T> iterable) {
        // Returns a new list in reverse order; the iterable itself is left unchanged.
        return kotlin.collections.CollectionsKt.reversed(iterable);
    }

    /** plus(elements) */
    public static <T> List<T> G0(Collection<? extends T> collection, Iterable<? extends T> elements) {
        // Returns a new list of the collection's elements followed by those of elements.
        return kotlin.collections.CollectionsKt.plus(collection, elements);
    }
}
