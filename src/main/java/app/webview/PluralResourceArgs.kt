package app.webview

import androidx.annotation.PluralsRes
import androidx.compose.runtime.Composable

/** [pluralResource] with its format arguments passed as one array. */
@Composable
fun pluralResource(@PluralsRes id: Int, quantity: Int, formatArgs: Array<*>): String =
    pluralResource(id, quantity, *formatArgs.map { it ?: "" }.toTypedArray())
