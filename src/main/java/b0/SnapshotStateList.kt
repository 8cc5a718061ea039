package b0

import androidx.compose.runtime.snapshots.SnapshotStateList

/** SnapshotStateList, named without its element type by the decompiled code. */
typealias v_2 = SnapshotStateList<Any?>

/** toList: a plain copy of the list, typed as the caller expects. */
@Suppress("UNCHECKED_CAST")
fun <T> SnapshotStateList<*>.x(): List<T> = toList() as List<T>
