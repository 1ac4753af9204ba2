package com.intellij.database.introspection

/**
 * A row of a query that lists databases or schemas: the object id and the name (filled by column name).
 */
class LongIdName {
  @JvmField var id: Long = 0
  @JvmField var name: String = ""

  /**
   * Prints the name, then the id, e.g. "APP#42" for name APP and id 42.
   */
  override fun toString(): String = "$name#$id"
}
