package Q;

import androidx.compose.runtime.ProvidedValue;

/** ProvidedValue: its stability flags. */
public final class C0_2 {
    public static final int d = ProvidedValue.$stable;

    private C0_2() {
    }
}
