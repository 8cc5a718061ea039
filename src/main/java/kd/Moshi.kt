/*
 * Short extensions over Moshi's JsonReader and JsonWriter that forward directly to the library
 * calls. A reader walks an object in this order: e, then a q loop using z0, F0 and H0, then m.
 */
package kd

// JsonReader and JsonWriter members under the short names the adapters call
fun com.squareup.moshi.JsonReader.e() = beginObject()
fun com.squareup.moshi.JsonReader.q(): Boolean = hasNext()
/**
 * selectName returns the index of the matching option, or -1 when none match; in that case the
 * caller must call F0 and then H0 to skip the unknown field.
 */
fun com.squareup.moshi.JsonReader.z0(options: com.squareup.moshi.JsonReader.Options): Int = selectName(options)
fun com.squareup.moshi.JsonReader.F0() = skipName()
fun com.squareup.moshi.JsonReader.H0() = skipValue()
fun com.squareup.moshi.JsonReader.m() = endObject()
/**
 * f, E and u each return the same writer, so calls can be chained.
 */
fun com.squareup.moshi.JsonWriter.f(): com.squareup.moshi.JsonWriter = beginObject()
fun com.squareup.moshi.JsonWriter.E(name: String): com.squareup.moshi.JsonWriter = name(name)
fun com.squareup.moshi.JsonWriter.u(): com.squareup.moshi.JsonWriter = endObject()
