/*
 * Migrates an in-memory database model by editing node properties in place. convertMem walks each
 * node once. It first applies vendor tweaks for Oracle, MS SQL and Sybase, then folds sequence
 * bounds into one property. Finally it visits every property to rename or expand it. Foreign-key
 * paths are resolved against neighbouring nodes of the same model, and context-free renames come
 * from a fixed old-to-new name table.
 */
package com.intellij.database.serialization.converters

import com.intellij.database.model.RelativeReference
import com.intellij.database.serialization.Converter
import com.intellij.database.serialization.ModelElementMem
import com.intellij.database.serialization.ModelMem
import com.intellij.database.serialization.MutableNameAndValue
import com.intellij.database.serialization.add
import com.intellij.database.serialization.find
import com.intellij.database.serialization.findChildOf
import com.intellij.database.serialization.findParentOf
import com.intellij.database.serialization.findSibling
import com.intellij.database.serialization.remove
import com.intellij.database.serialization.startsWith
import org.jetbrains.dekaf.Mssql
import org.jetbrains.dekaf.Oracle
import org.jetbrains.dekaf.Sybase

class Converter_4_0 : Converter {

  /**
   * Maps each old property name to its new name; it is used only for properties that the
   * underlying-index, columns and ref-key branches do not handle.
   */
  val SimpleRenamedProperties = mapOf(
    "mandatory" to "not-null",
    "direction" to "argument-direction",
    "cascade-update-rule" to "on-update",
    "cascade-delete-rule" to "on-delete",
    "trig-turn" to "turn",
    "trig-events" to "events",
    "trig-columns" to "col-names",
    "desc-columns" to "reverse-col-names"
  )

  override fun convertMem(modelMem: ModelMem): Unit = with(modelMem) {
    nodes.toTypedArray().forEach { node ->
      when {
        rdbms == Oracle.RDBMS -> when {
          node.kind == "foreign-key" -> {
            node.properties.remove("ref-col-names")
          }
        }
        rdbms == Mssql.RDBMS -> when {
          node.kind == "routine" -> {
            node.properties.find("type")?.let { it.name = "routine-type" }
          }
        }
        rdbms == Sybase.RDBMS -> when {
          node.kind == "routine" -> {
            node.removeProperty("routine-kind")
            // A routine whose name is a plain short number, such as "12", gets position 12; names
            // like "p1" or "40000" add nothing.
            representedShortNumber(node.name)?.let { num ->
              node.properties.add(MutableNameAndValue("position", num.toString()))
            }
          }
        }
      }
      when (node.kind) {
        "sequence" -> node.adjustSequence()
        else -> {}
      }

      // Loops over a copy because adjustRefKey adds and removes properties of this same node;
      // properties it adds are not visited in this pass.
      for (p in node.properties.toTypedArray()) {
        val propName = p.name
        when (propName) {
          "underlying-index" -> adjustUnderlyingIndex(modelMem, node, p)
          "columns" -> adjustColumns(modelMem, node, p)
          "ref-key" -> adjustRefKey(modelMem, node, p)
          else -> p.adjustRenamedProperty()
        }
        // propName holds the name from before renaming, so on Oracle a cascade-update-rule
        // property is dropped even after it has just been renamed to on-update.
        if (modelMem.rdbms == Oracle.RDBMS) {
          when (propName) {
            "on-update", "cascade-update-rule" -> node.properties.remove(p)
          }
        }
      }
    }
  }

  /**
   * Packs min-value, next-value, increment-by and max-value into one sequence-identity string and
   * removes the originals, with a missing minimum taken as 1. For example, min 1, next 5,
   * increment 2 and max 100 give "1(5)+2..100", while increment -1 with only max 9 gives "1-1..9".
   */
  private fun ModelElementMem.adjustSequence() {
    val minP = properties.find("min-value")
    val maxP = properties.find("max-value")
    val incP = properties.find("increment-by")
    val nextP = properties.find("next-value")

    if (minP == null && maxP == null && incP == null && nextP == null) return

    val min = minP?.value
    val max = maxP?.value
    val inc = incP?.value
    val next = nextP?.value

    var val1 = min ?: "1"
    if (next != null) val1 = "$val1($next)"
    if (inc != null) val1 = "$val1${if (inc.startsWith('-') || inc.startsWith('+')) inc else "+$inc"}"
    if (max != null) val1 = "$val1..$max"
    if (minP != null) properties.remove(minP)
    if (maxP != null) properties.remove(maxP)
    if (incP != null) properties.remove(incP)
    if (nextP != null) properties.remove(nextP)

    properties.add("sequence-identity", val1)
  }

  /**
   * Renames columns to col-names only for foreign keys, keys, checks and indexes; every other kind
   * keeps columns.
   */
  private fun adjustColumns(model: ModelMem, node: ModelElementMem, prop: MutableNameAndValue) {
    when (node.kind) {
      "foreign-key" -> {}
      "key" -> {}
      "check" -> {}
      "index" -> {}
      else -> return
    }
    prop.name = "col-names"
  }

  /**
   * Replaces the ref-key path with ref-schema-name, ref-table-name, ref-key-name and, except on
   * Oracle, ref-col-names, all resolved relative to the table holding this foreign key. One path
   * part names a key of that table, two a sibling table and its key, three a sibling schema, its
   * table and its key. ref-key is removed in every case, and longer paths add nothing.
   */
  private fun adjustRefKey(modelMem: ModelMem, node: ModelElementMem, prop: MutableNameAndValue) {
    val tableMem = modelMem.findParentOf(node)
    val ref = RelativeReference.of(prop.value)
    val path = ref.path
    val n = path.size
    val ora = modelMem.rdbms == Oracle.RDBMS

    @Suppress("LiftReturnOrAssignment")
    when (n) {
      1 -> { // add key name
        val refKeyMem = modelMem.findChildOf(tableMem, "key", path[0])

        node.properties.add("ref-table-name", tableMem?.name)
        node.properties.add("ref-key-name", path[0])
        if (!ora) node.properties.add("ref-col-names", refKeyMem?.colNames())
      }
      2 -> { // add table referenced : add key name
        val refTableMem = modelMem.findSibling(tableMem, path[0])
        val refKeyMem = modelMem.findChildOf(refTableMem, "key", path[1])

        node.properties.add("ref-table-name", refTableMem?.name)
        node.properties.add("ref-key-name", path[1])
        if (!ora) node.properties.add("ref-col-names", refKeyMem?.colNames())
      }
      3 -> { // add schema referenced : add table referenced : add key name
        val schemaMem = modelMem.findParentOf(tableMem)
        val refSchemaMem = modelMem.findSibling(schemaMem, path[0])
        val refTableMem = modelMem.findChildOf(refSchemaMem, "table", path[1])
        val refKeyMem = modelMem.findChildOf(refTableMem, "key", path[2])

        node.properties.add("ref-schema-name", refSchemaMem?.name)
        node.properties.add("ref-table-name", refTableMem?.name)
        node.properties.add("ref-key-name", path[2])
        if (!ora) node.properties.add("ref-col-names", refKeyMem?.colNames())
      }
      else -> {
      }
    }
    node.properties.remove(prop)
  }

  /**
   * Values starting with # or ~ keep the name underlying-index; any other value is renamed to
   * underlying-index-name.
   */
  private fun adjustUnderlyingIndex(model: ModelMem, node: ModelElementMem, prop: MutableNameAndValue) {
    val refStr = prop.value
    if (!refStr.startsWith('#') && !refStr.startsWith('~')) {
      prop.name = "underlying-index-name"
    }
  }

  private fun MutableNameAndValue.adjustRenamedProperty() {
    val newName = SimpleRenamedProperties[name]
    if (newName != null && newName != name) name = newName
  }

  /**
   * Reads col-names first and falls back to columns, because a referenced key may not have had its
   * columns renamed yet in this pass.
   */
  private fun ModelElementMem.colNames() = (properties.find("col-names") ?: properties.find("columns"))?.value

  private fun ModelElementMem.removeProperty(name: String) = properties.removeAll { it.name == name }

  /** @return numeric value in kinda `:= shortValue.toString() eq name` sense, or null */
  private fun representedShortNumber(name: String?): Short? {
    // Only a leading digit is accepted, so signed names such as "+5" or "-5" return null even
    // though toShort would parse them.
    if (name.isNullOrEmpty()) return null
    val first = name[0]
    if (first !in '0'..'9') return null
    return try {
      name.toShort()
    } catch (e: NumberFormatException) {
      null
    }
  }
}
