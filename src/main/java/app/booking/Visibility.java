/*
 * Three visibility states, with a Kotlin EnumEntries list of them built once from values() in
 * declaration order.
 */
package app.booking;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Visibility {
    Enabled, Disabled, Gone;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
