package result

/** Takes the payload out of a [Result]: a success's value, or null for a failure. */
object PayloadExtractor {
    @JvmStatic
    fun extractPayload(result: Result<*, *>): Any? = (result as? Result.Success)?.value
}
