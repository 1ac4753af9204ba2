package com.intellij.database.introspection

import com.google.common.collect.ImmutableSet
import com.intellij.database.model.DataType
import com.intellij.database.model.LengthUnit
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.mssql.MsDatabase
import com.intellij.database.model.mssql.MsKey
import com.intellij.database.model.mssql.MsModCustomType
import com.intellij.database.model.mssql.MsModLikeMajorTable
import com.intellij.database.model.mssql.MsModLikeTable
import com.intellij.database.model.mssql.MsModSchema
import com.intellij.database.model.mssql.MsModSchemaObject
import com.intellij.database.model.mssql.MsModSourceAware
import com.intellij.database.model.mssql.MsTable
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.properties.MsServerType
import java.util.Date
import java.util.EnumSet
import java.util.regex.Pattern
import kotlin.experimental.and

/**
 * Matches a parenthesized number such as "(0)" or "(1.5)".
 */
private val MuffledWords: Pattern = Pattern.compile("\\(\\d+(\\.\\d+)?\\)", Pattern.CASE_INSENSITIVE)

/**
 * Prefers a match by type id, then an unnumbered type with the same name, then a new one, so ids
 * stay stable across renames.
 */
internal fun <T : MsModCustomType> renewType(family: ModNamingFamily<out T>, typeId: Int, name: String): T {

  val type = family.find { it.getTypeId() == typeId }

  if (type != null) {
    type.setName(name)
    type.resetSyncPending()
    return type
  }

  val newType = family[name]

  // A same-named type already bound to another id is not taken over.
  if (newType != null && newType.getTypeId() == 0) {
    newType.setTypeId(typeId)
    newType.resetSyncPending()
    return newType
  }

  // The new type gets no resetSyncPending call, unlike the reused ones.
  family.createNewOne().let {
    it.setTypeId(typeId)
    it.setName(name)
    return it
  }
}

internal fun MsModSchema.findLikeTableById(id: Int): MsModLikeTable? = findLikeTableById(id.toLong())

internal fun MsModSchema.findLikeTableById(id: Long): MsModLikeTable? = findLikeMajorTableById(id) ?: tableTypes.getByObjectId(id)

internal fun MsModSchema.findLikeMajorTableById(id: Long): MsModLikeMajorTable? = tables.getByObjectId(id) ?: views.getByObjectId(id)

internal fun MsModSchema.findMajorSourceAwareById(id: Long): MsModSourceAware? = views.getByObjectId(id) ?: routines.getByObjectId(id)

internal fun MsTable.findKeyByColumns(names: List<String>): MsKey? = keys.find { it.areColNames(names) }

internal fun normalizePredicateExpression(expression: String?) = normalizeExpression(expression)

/**
 * Trims the expression, strips one pair of enclosing parentheses
 * and unwraps parenthesized numeric literals.
 */
internal fun normalizeExpression(expression: String?): String? {

  if (expression == null || expression.isEmpty()) return null

  var exp = expression.trim { it <= ' ' }

  if (exp.isEmpty()) return null

  val n = exp.length

  // Only one outer pair is removed, e.g. "((1))" becomes "1" after the loop below, not through
  // this step.
  if (n > 2 && exp[0] == '(' && exp[n - 1] == ')') {
    exp = exp.substring(1, n - 1).trim { it <= ' ' }
  }

  var m = MuffledWords.matcher(exp)

  // The matcher is rebuilt after each edit because the string changed; "((0))" → "(0)" → "0".
  while (exp.length >= 3 && m.find()) {
    val p1 = m.start()
    val p2 = m.end()
    exp = (exp.substring(0, p1) + exp.substring(p1 + 1, p2 - 1) + exp.substring(p2)).trim { it <= ' ' }
    m = MuffledWords.matcher(exp)
  }

  return exp
}

private const val ALIAS_TYPE_KIND: Byte = 1

private const val TABLE_TYPE_KIND: Byte = 2

internal fun unpackEvents(e: Byte): MutableSet<TrigEvent> {

  val events = EnumSet.noneOf(TrigEvent::class.java)

  // Bits 1, 2 and 4 map to INSERT, UPDATE and DELETE; other bits are ignored, and 0 yields an
  // empty set.
  if (e and 1 != 0.toByte()) events += TrigEvent.INSERT
  if (e and 2 != 0.toByte()) events += TrigEvent.UPDATE
  if (e and 4 != 0.toByte()) events += TrigEvent.DELETE

  return events
}

internal fun MsModSchemaObject.setCreatedAndModifiedTimestamps(createdTimestamp: Date?, modifiedTimestamp: Date?) {
  setCreatedTimestamp(createdTimestamp)
  setModifiedTimestamp(modifiedTimestamp)
}

internal fun catalogPrefix(database: MsDatabase): String {

  val serverType = database.root?.serverType ?: MsServerType.UNKNOWN

  return when (serverType) {
    // A standalone server needs the database-qualified prefix for non-current databases; other
    // server types always use plain "sys".
    MsServerType.STANDALONE -> if (database.isCurrent) "sys" else "[${database.name}].sys"
    else                    -> "sys"
  }
}

/**
 * Matches generated names like "PK__Table__1A2B3C4D": two word chars, 2–18 non-space chars, "__",
 * then 8–16 hex digits.
 */
private val SURROGATE_NAME_PATTERN = Pattern.compile("^\\s*\\w{2}\\S{2,18}__[\\dA-F]{8,16}\\s*$", Pattern.CASE_INSENSITIVE)

internal fun detectSurrogateName(name: String?): Boolean {
  if (name == null) return false

  return SURROGATE_NAME_PATTERN.matcher(name).matches()
}

private val VARIABLE_TYPES = ImmutableSet.of("decimal", "numeric", "varbinary", "varchar", "binary", "char", "nvarchar", "nchar")

internal fun makeDataType(type_name: String?, max_length: Int, precision: Int, scale: Byte): DataType {

  if (type_name == null) return DataType.UNKNOWN

  if (type_name !in VARIABLE_TYPES) return DataTypeFactory.of(type_name)

  // A positive precision wins over max_length, e.g. decimal(10,2).
  if (precision > 0) return DataTypeFactory.of(null as String?, type_name, precision, scale, null, null, false, false)

  if (type_name != "char" && type_name != "nchar" && type_name != "varchar" && type_name != "nvarchar" && type_name != "varbinary") {
    return if (max_length > 0) DataTypeFactory.of(null as String?, type_name, max_length, scale, null, null, false, false) else DataTypeFactory.of(type_name)
  }

  val national = type_name[0] == 'n'
  // max_length is in bytes; -1 means max, and national types use two bytes per char, so nvarchar
  // with 100 bytes gives length 50.
  val length = if (max_length == -1) Int.MAX_VALUE else if (national) max_length shr 1 else max_length

  return DataTypeFactory.of(null as String?, type_name, length, 0, LengthUnit.CHAR, null, false, false)
}
