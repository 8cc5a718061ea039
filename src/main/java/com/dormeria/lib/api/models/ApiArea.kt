/*
 * Holds an area as a type string plus coordinates nested four lists deep, with value equality over
 * both fields and a short printed form.
 */
package com.dormeria.lib.api.models

import java.io.Serializable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiArea(
    val type: String,
    val coordinates: List<List<List<List<Double>>>>
) : Serializable {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiArea) return false

    if (type != other.type) return false
    if (coordinates != other.coordinates) return false

    return true
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + coordinates.hashCode()
    return result
  }

  /**
   * Prints only the hash code of the coordinates, so two equal areas print the same text without
   * listing every number.
   */
  override fun toString(): String {
    return "ApiArea(type='$type', hash=${coordinates.hashCode()})"
  }
}
