package browser

import android.content.Context
import app.belvaren.openUrl

/** Opens [uri] in the browser. */
fun Context.openUri(uri: String) = openUrl(uri)
