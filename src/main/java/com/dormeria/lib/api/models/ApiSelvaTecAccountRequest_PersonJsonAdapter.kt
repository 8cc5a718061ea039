/*
 * Converts ApiSelvaTecAccountRequest.Person to and from JSON whose key names differ from the
 * Kotlin property names: forename maps to firstName, surname to lastName and birth to dateOfBirth.
 * Error messages name both forms, the property first and the JSON key second. The Gender value
 * goes through whatever adapter Moshi resolves for Person.Gender. The birth value is kept as a raw
 * string and is never parsed or checked as a date.
 */
package com.dormeria.lib.api.models

import com.dormeria.lib.api.models.ApiSelvaTecAccountRequest.Person
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ApiSelvaTecAccountRequest_PersonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Person>() {
  /**
   * The list order sets the indices 0 to 3 that fromJson's branches rely on, and these JSON names
   * are also the ones toJson writes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "gender",
      "forename",
      "surname",
      "birth"
  )

  private val genderAdapter: JsonAdapter<Person.Gender> =
      moshi.adapter(Person.Gender::class.java, emptySet(), "gender")

  /**
   * One String adapter is reused for forename, surname and birth.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "firstName")

  override fun toString(): String {
    return buildString(52) {
      append("GeneratedJsonAdapter(").append("ApiSelvaTecAccountRequest.Person").append(')')
    }
  }

  /**
   * All four fields are required and none may be null. Keys may come in any order, and unknown
   * keys are skipped. For example, {"surname":"B","gender":…,"forename":"A","birth":"x"} fills
   * lastName B and firstName A.
   */
  override fun fromJson(reader: JsonReader): Person {
    var gender: Person.Gender? = null
    var firstName: String? = null
    var lastName: String? = null
    var dateOfBirth: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> gender = genderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender",
            reader)

        1 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "forename", reader)

        2 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "surname", reader)

        3 -> dateOfBirth = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("dateOfBirth", "birth", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run gender, firstName, lastName, dateOfBirth in that order, so only the first absent
    // field is reported.
    return Person(
        gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
        firstName = firstName ?: throw Util.missingProperty("firstName", "forename", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "surname", reader),
        dateOfBirth = dateOfBirth ?: throw Util.missingProperty("dateOfBirth", "birth", reader)
    )
  }

  /**
   * The output always uses the JSON names, so a Person written here reads back through fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: Person?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gender")
    genderAdapter.toJson(writer, value_.gender)
    writer.name("forename")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("surname")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("birth")
    stringAdapter.toJson(writer, value_.dateOfBirth)
    writer.endObject()
  }
}
