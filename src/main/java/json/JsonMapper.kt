package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/** Reads and writes the API models as JSON, through Moshi and the models' generated adapters. */
class JsonMapper private constructor(private val moshi: Moshi) {

    fun <T> adapter(type: Class<T>): JsonAdapter<T> = moshi.adapter(type)

    class Builder {
        fun build(): JsonMapper = JsonMapper(Moshi.Builder().build())
    }
}
