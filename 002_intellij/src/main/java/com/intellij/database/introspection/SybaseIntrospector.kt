package com.intellij.database.introspection

import com.intellij.database.model.DataType
import com.intellij.database.model.LengthUnit
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.sybase.SybaseDatabase
import com.intellij.database.model.sybase.SybaseModArgument
import com.intellij.database.model.sybase.SybaseModForeignKey
import com.intellij.database.model.sybase.SybaseModLikeTable
import com.intellij.database.model.sybase.SybaseModMajorObject
import com.intellij.database.model.sybase.SybaseModSchema
import com.intellij.database.model.sybase.SybaseModTable
import com.intellij.database.model.sybase.SybaseModTableColumn
import com.intellij.database.model.sybase.SybaseModTrigger
import com.intellij.openapi.diagnostic.Logger
import java.util.regex.Pattern

private val LOG = Logger.getInstance(BaseMultiDatabaseIntrospector::class.java)

private val COLUMN_BITS1_IDENTITY = 0x80.toShort()
private val COLUMN_BITS1_NULLABLE = 0x0008.toShort()
private val COLUMN_BITS2_COMPUTED = 0x0010.toShort()
private val COLUMN_BITS2_OUTPUT = 0x0002.toShort()

private val INDEX_BITS1_PRIMARY = 0x0800.toShort()
private val INDEX_BITS1_CLUSTERED = 0x0010.toShort()
private val INDEX_BITS1_UNIQUE = 0x0002.toShort()
private val INDEX_BITS2_NAME_SURROGATE = 8.toShort()
private val INDEX_BITS2_KEY = 2.toShort()

private val EXACT_LENGTH_TYPES = setOf("char", "binary", "float", "numeric", "nchar", "decimal")
private val TYPE_SUBSTITUTION = mapOf("usmallint" to "unsigned smallint",
                                      "uint" to "unsigned int",
                                      "ubigint" to "unsigned bigint")

/**
 * The current database needs no qualifier; any other one gets e.g. `[db1].dbo`.
 */
internal fun catalogPrefix(database: SybaseDatabase): String = if (database.isCurrent) "dbo" else "[${database.name}].dbo"

internal val ourSybaseIdentity = SequenceIdentity.of(1L, null, 1L, null)

/**
 * Needs at least one character before `_<id>`, e.g. `pk_42` with id 42 is true, but `_42` alone is
 * false.
 */
internal fun detectSurrogateName(name: String?, id: Int): Boolean = name != null && name.length > ("_$id").length && name.endsWith("_$id")

/**
 * Float byte length 8 gives precision 22 and length 4 gives 15; any other length is returned
 * unchanged.
 */
private fun fixFloatPrecision(type_name: String?, length: Int): Int = if (type_name == "float" && length == 8) 22 else if (type_name == "float" && length == 4) 15 else length

internal fun makeDataType(type_name: String?, length: Int, precision: Short, scale: Short, variable: Boolean): DataType {
  if (type_name == null) {
    return DataType.UNKNOWN
  }

  val p: Int
  val s: Int
  val u: LengthUnit
  // No size is kept when length and precision are both zero, or for a non-variable type outside
  // EXACT_LENGTH_TYPES, e.g. int.
  if (length == 0 && precision.toInt() == 0 || !variable && !EXACT_LENGTH_TYPES.contains(type_name)) {
    p = -1
    s = 0
    u = LengthUnit.NONE
  }
  else if (precision.toInt() > 0) {
    p = precision.toInt()
    s = scale.toInt()
    u = LengthUnit.DIGIT
  }
  else {
    // Otherwise the byte length is the size, e.g. 30 bytes gives 30 BYTE; a zero length gives no
    // unit.
    p = fixFloatPrecision(type_name, length)
    s = 0
    u = if (length > 0) LengthUnit.BYTE else LengthUnit.NONE
  }

  try {
    // Expands short unsigned names, e.g. uint becomes `unsigned int`.
    val ts = TYPE_SUBSTITUTION[type_name] ?: type_name
    return DataTypeFactory.of(null, ts, p, s, u, null, false, false)
  }
  catch (e: Exception) {
    LOG.warn(String.format("Failed to handle data type %s with length %d precision %d scale %d", type_name, length, precision, scale))
    return DataType.UNKNOWN
  }
}

// Reads a little-endian 16-bit value starting at the given offset.
fun peek16(array: ByteArray, offset: Int): Short = ((array[offset].toInt() and 0xff) or ((array[offset + 1].toInt() and 0xff) shl 8)).toShort()

internal fun assignForeignKeyColumns(foreignKey: SybaseModForeignKey, columnPositions: ShortArray) {
  val table: SybaseModTable = foreignKey.table
  // Positions with no column, and columns without a real name, are dropped, so the list can be
  // shorter.
  foreignKey.colNames = columnPositions
    .mapNotNull { p -> table.columns.getByNaturalPosition(p.toInt()) as SybaseModTableColumn? }
    .mapNotNull { c -> c.realName }
}

/**
 * Searches tables, views, functions, then procedure groups; the first match wins.
 */
internal fun SybaseModSchema.findObjectById(objectId: Int): SybaseModMajorObject? =
  tables.getByObjectId(objectId) as SybaseModMajorObject? ?:
  views.getByObjectId(objectId) as SybaseModMajorObject? ?:
  functions.getByObjectId(objectId) as SybaseModMajorObject? ?:
  procedureGroups.getByObjectId(objectId) as SybaseModMajorObject?

internal fun SybaseModSchema.findForeignKeyById(objectId: Int): SybaseModForeignKey? {
  // Scans every foreign key of every table in turn.
  return tables.asSequence()
    .flatMap { it.foreignKeys.asSequence() }
    .find { it.objectId == objectId.toLong() }
}

internal fun SybaseModSchema.findTableOrView(code: Char, id: Int): SybaseModLikeTable? {
  // Codes other than 'T' and 'V' give null.
  return when (code) {
    'T' -> tables.getByObjectId(id) as SybaseModLikeTable?
    'V' -> views.getByObjectId(id) as SybaseModLikeTable?
    else -> null
  }
}

internal fun ModFamily<out SybaseModArgument>.createOrGetByName(name: String?): SybaseModArgument {
  // A reused argument loses its pending mark, so the removal of pending children keeps it.
  val argument = find { it.name == name }?.apply { resetSyncPending() } ?: createNewOne().apply { setName(name) }
  return argument
}

/**
 * A comment-only first part followed by CREATE is joined with a newline; other parts are
 * concatenated directly.
 */
internal fun joinSourceTextParts(text1: String?, text2: String?) = when {
  text1 == null -> text2
  text2 == null -> text1
  else -> if (text1.matches(SYBASE_INTERNAL_REMARK_PATTERN) && text2.startsWith("CREATE"))
      "$text1\n$text2"
    else
      "$text1$text2"
}

internal fun SybaseModTrigger.addEvent(event: TrigEvent?) {
  // A null event leaves the set unchanged.
  event ?: return
  val e = events
  if (e.isEmpty()) {
    events = setOf(event)
  }
  else if (!e.contains(event)) {
    events = e + event
  }
}

internal fun ModFamily<out BasicModElement>.finish() {
  // Drops the children still marked pending, then sorts the rest.
  removeSyncPendingChildren()
  sort()
}

private val SYBASE_INTERNAL_REMARK_PATTERN = Pattern.compile("^/\\*[^/]+?\\*/\\s*$")
