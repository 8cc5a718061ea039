/*
 * Three-value enum whose entries list is built once from values().
 */
package credits;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {
	None,
	Loading,
	Completed;

	private static final EnumEntries $ENTRIES;

	static {
		$ENTRIES = EnumEntriesKt.enumEntries(values());
	}
}
