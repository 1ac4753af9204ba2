/*
 * A mutable name-value pair that prints as name=value.
 */
package com.intellij.database.serialization

data class MutableNameAndValue(
  var name: String,
  var value: String
) {
  override fun toString(): String {
    return "$name=$value"
  }
}
