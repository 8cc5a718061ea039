package text

import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalContext

/** The same text type under the other names the callers give it. */
typealias TextResource = ErrorMessage

typealias Text = ErrorMessage

typealias TextRef = ErrorMessage

@Composable
fun resolveText(text: ErrorMessage): String = text.resolve(LocalContext.current)

@Composable
@JvmName("resolveTextOf")
fun ErrorMessage.resolveText(): String = resolve(LocalContext.current)

@Composable
fun resolvedText(text: ErrorMessage): String = text.resolve(LocalContext.current)

@Composable
fun ErrorMessage.asString(): String = resolve(LocalContext.current)

@Composable
fun ErrorMessage.resolve(): String = resolve(LocalContext.current)

/**
 * [resolveText] as compiled Compose code calls it, with the composer and its change flags passed
 * by hand; the context is read from the composition like LocalContext.current does.
 */
@OptIn(InternalComposeApi::class)
@JvmName("resolveTextComposed")
fun resolveText(text: ErrorMessage?, composer: Composer?, changed: Int): String =
    text?.resolve(requireNotNull(composer).consume(LocalContext)).orEmpty()

fun TextView.setTextResource(text: ErrorMessage) {
    setText(text.resolve(context))
}
