package Q;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.ui.node.ComposeUiNode;
import java.lang.reflect.Method;

/**
 * SkippableUpdater: b is its constructor (the composer itself), a boxes the composer as the
 * updater a modifier materializer takes. The box method is not reachable under its name from
 * source, so it is looked up once.
 */
public final class R0_2 {
    private static final Method BOX;

    static {
        try {
            BOX = SkippableUpdater.class.getMethod("box-impl", Composer.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private R0_2() {
    }

    public static Composer b(Composer composer) {
        return composer;
    }

    @SuppressWarnings("unchecked")
    public static SkippableUpdater<ComposeUiNode> a(Composer composer) {
        try {
            return (SkippableUpdater<ComposeUiNode>) BOX.invoke(null, composer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
