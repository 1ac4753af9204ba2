/*
 * Holds a model in memory after it is read from a stream: the database kind, the format version, a
 * flat list of elements and string properties. ModelImporter builds it before turning it into a
 * live model.
 */
package com.intellij.database.serialization

import org.jetbrains.dekaf.Rdbms
import org.jetbrains.dekaf.jdbc.UnknownDatabase
import org.jetbrains.dekaf.util.Version
import java.util.ArrayList
import java.util.TreeMap

data class ModelMem(
  var rdbms: Rdbms = UnknownDatabase.RDBMS,
  var version: Version = Version.ZERO,
  var nodes: MutableList<ModelElementMem> = ArrayList<ModelElementMem>(),
  var properties: MutableMap<String, String> = TreeMap<String, String>()
) {
  /**
   * Prints a header with the RDBMS, element count and version, then each node after a dashed
   * separator; properties are left out.
   */
  override fun toString(): String {
    val b = StringBuilder()
    b.append("RDBMS: ").append(rdbms.toString()).append('\n')
    b.append(nodes.size).append(" objects").append('\n')
    b.append("Format version: ").append(version.toString()).append('\n')
    for (node in nodes) {
      b.append("------------------------------------\n")
      b.append(node.toString())
    }
    return b.toString()
  }
}
