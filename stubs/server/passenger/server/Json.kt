// Replacement passenger API server (test/start helper, not the real service): JSON helpers over Moshi's Map/List trees.
package passenger.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Typed field readers over Moshi's untyped Map/List trees; a field of the wrong shape throws
 * BadRequest.
 */
internal typealias JsonObject = Map<String, Any?>

internal object Json {
    private val adapter: JsonAdapter<Any> = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()


    // A blank body gives null here, whereas Moshi's fromJson on empty text throws.
    fun parse(text: String): Any? = if (text.isBlank()) null else adapter.fromJson(text)

    fun write(value: Any?): String = adapter.toJson(value)
}

/** A request body that is not what the endpoint takes. */
internal class BadRequest(message: String) : RuntimeException(message)

@Suppress("UNCHECKED_CAST")
internal fun Any?.asObject(name: String): JsonObject =
    this as? Map<String, Any?> ?: throw BadRequest("$name must be an object")

internal fun JsonObject.obj(key: String): JsonObject = this[key].asObject(key)

internal fun JsonObject.objOrNull(key: String): JsonObject? = this[key]?.asObject(key)

@Suppress("UNCHECKED_CAST")
internal fun JsonObject.list(key: String): List<Any?> =
    this[key] as? List<Any?> ?: throw BadRequest("$key must be a list")

internal fun JsonObject.string(key: String): String =
    this[key] as? String ?: throw BadRequest("$key must be a string")

internal fun JsonObject.stringOrNull(key: String): String? = this[key] as? String

internal fun JsonObject.double(key: String): Double =
    (this[key] as? Number)?.toDouble() ?: throw BadRequest("$key must be a number")

internal fun JsonObject.intOrNull(key: String): Int? = (this[key] as? Number)?.toInt()

internal fun JsonObject.int(key: String): Int = intOrNull(key) ?: throw BadRequest("$key must be a number")

internal fun JsonObject.booleanOrNull(key: String): Boolean? = this[key] as? Boolean

internal fun money(amount: Int, currency: String): JsonObject = mapOf("amount" to amount, "currency" to currency)
