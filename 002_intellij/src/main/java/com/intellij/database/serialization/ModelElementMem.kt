/*
 * Mutable in-memory record of one serialized model element and its properties.
 */
package com.intellij.database.serialization

data class ModelElementMem(var id: Int? = null,
                           var parentId: Int? = null,
                           var kind: String = "none",
                           var name: String? = null,
                           var properties: MutableList<MutableNameAndValue> = ArrayList(16)) {
  /**
   * Gives a header such as table(5:t) in 2, or "is root" when parentId is null, then one line per
   * property; a null id prints as null.
   */
  override fun toString(): String {
    val b = StringBuilder()
    b.append(kind)
    b.append('(').append(id)
    if (name != null) {
      b.append(':').append(name)
    }
    b.append(')')
    if (parentId == null) {
      b.append(" is root")
    }
    else {
      b.append(" in ").append(parentId)
    }
    b.append('\n')
    for (property in properties) {
      b.append(property).append('\n')
    }
    return b.toString()
  }

}
