package com.intellij.database.introspection

import com.intellij.database.model.DataType
import com.intellij.database.model.basic.BasicColumn
import com.intellij.database.model.basic.BasicModIdentifiedElement
import com.intellij.database.model.families.ModIdentifyingFamily
import com.intellij.database.model.families.PositioningFamily
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.util.ArrayUtil
import com.intellij.util.text.nullize

import gnu.trove.TLongHashSet

import java.util.regex.Pattern

private const val POSITION_OF_XMIN: Short = -3
private const val POSITION_OF_OID: Short = -2

private const val REL_TABLE = 'r'
private const val REL_VIEW = 'v'

const val REL_ANY: Char = 0.toChar()

fun removeDroppedChildren(
  existentIds: TLongHashSet,
  vararg families: ModIdentifyingFamily<out BasicModIdentifiedElement>
) {
  // Removal is deferred until iteration ends because dropping an element while walking its family
  // would change that family mid-loop.
  val objectsToRemove: MutableList<BasicModIdentifiedElement> = mutableListOf()
  for (family in families) {
    for (element in family) {
      val id: Long = element.getObjectId()
      if (!existentIds.contains(id)) {
        objectsToRemove.add(element)
      }
    }
  }
  // Elements are dropped in reverse of the order they were collected, so with several families the
  // later ones go first.
  for (i in objectsToRemove.indices.reversed()) {
    objectsToRemove[i].drop()
  }
}

internal fun dataTypeOf(spec: String?): DataType {
  if (spec != null) {
    return DataTypeFactory.of(spec.normalizeDataTypeSpec())
  }
  else {
    return DataType.UNKNOWN
  }
}

fun String.normalizeDataTypeSpec(): String {
  val p1 = indexOf('(')
  val p2 = if (p1 >= 0) lastIndexOf(')') else -1
  var base = if (p1 >= 0) substring(0, p1) else this
  // With "(" but no later ")", everything after "(" becomes the args and there is no suffix, e.g.
  // "numeric(10" gives args "10".
  var args = if (p1 >= 0) if (p2 > p1) this.substring(p1 + 1, p2) else this.substring(p1 + 1) else null
  var suffix = if (p2 > p1) this.substring(p2 + 1) else null
  base = base.trim()
  args = if (args == null) null else args.trim().nullize()
  suffix = if (suffix == null) null else suffix.trim().nullize()
  when (base) {
    "character varying" -> base = "varchar"
    "time without time zone" -> base = "time"
    "timestamp without time zone" -> base = "timestamp"
    "character" -> base = "char"
  }
  if (args == null && suffix == null) return base
  // Length 1 is the default for char and bit, so "char(1)" and "bit(1)" collapse to plain "char"
  // and "bit".
  if ("1" == args && ("char" == base || "bit" == base)) args = null
  // Suffixed forms such as "timestamp(3) without time zone" are not covered by the whole-base
  // mapping above, so the default zone suffix is stripped here to reach "timestamp(3)".
  if ("without time zone" == suffix && ("timestamp" == base || "time" == base)) suffix = null
  val b = StringBuilder(this.length)
  b.append(base)
  if (args != null) b.append('(').append(args).append(')')
  if (suffix != null) b.append(' ').append(suffix)
  return b.toString()
}

fun normalizeDefaultExpression(expression: String): String {
  return expression.replace("::character varying", "")
}

fun peekColNames(
  columnPositions: String?,
  what: String,
  columns: PositioningFamily<out BasicColumn>
): List<String> {
  val positions = parseArrayOfPositions(columnPositions, what)
  val names: MutableList<String> = ArrayList(positions.size)
  for (position in positions) {
    if (position > 0) { // normal column
      val column = columns.getByNaturalPosition(position.toInt())
      if (column != null) {
        names.add(column.name)
      }
    }
    else if (position < 0) { // system column
      // Only the xmin and oid system columns get names; other negative positions are skipped, as
      // are positive positions with no matching column.
      when (position) {
        POSITION_OF_XMIN -> names.add("xmin")
        POSITION_OF_OID -> names.add("oid")
        else -> {}
      }
    }
  }
  return names
}

fun parseArrayOfPositions(str: String?, what: String): List<Short> {
  val strings = parseArrayOfStrings(str)
  val n = strings.size
  if (n == 0) return emptyList()
  val positions: MutableList<Short> = ArrayList(n)
  try {
    for (s in strings) {
      positions.add(s.toShort())
    }
  }
  catch (nfe: NumberFormatException) {
    // Any item that is not a valid Short fails the whole parse, and the message names what was
    // being parsed together with the raw input.
    throw PostgresIntrospectionException(String.format("Cannot parse %s: '%s'", what, str), nfe)
  }
  return positions
}

fun stringsToChars(strings: Array<String?>?): CharArray {
  if (strings.isNullOrEmpty()) return NO_CHARS
  return CharArray(strings.size) { index ->
    val s = strings[index]
    // Null or empty entries become the zero char, the same value as REL_ANY.
    if (s.isNullOrEmpty()) 0.toChar() else s[0]
  }
}

private val NO_CHARS = CharArray(0)

fun parseArrayOfStrings(str: String?): Array<String> {
  if (str == null || str.isEmpty()) return ArrayUtil.EMPTY_STRING_ARRAY
  val len = str.length
  // A brace-wrapped value is parsed as an array literal with comma-separated, possibly quoted
  // items; anything else is split on single spaces with no unescaping.
  if (len >= 2 && str[0] == '{' && str[len - 1] == '}') {
    return str.substring(1, len - 1).split(",".toRegex()).dropLastWhile { it.isEmpty() }
      .map { unescape(it) }.toTypedArray()
  }
  else {
    return str.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
  }
}

fun unescape(str: String): String {
  val last = str.length - 1
  if (str.length >= 2 && str[0] == '"' && str[last] == '"') {
    val unescaped = StringBuilder(str.length - 2)
    var i = 1
    while (i < last) {
      val c = str[i]
      // A character after the slash is taken literally and the slash itself is skipped; a slash
      // right before the closing quote is kept as is.
      if (c == '/' && i + 1 < last) {      // at least one char left before closing quote
        i++
      }
      unescaped.append(c)
      i++
    }
    return unescaped.toString()
  }
  return str
}

fun String.nameToScript(): String {
  return if (matches(this, goodNameTemplate)) {                 // if matches lowercase rules
    this                                                        // then unquoted
  }
  else {                                                        // else must be quoted
    "\"" + this.replace("\"", "\"\"") + "\""                 // with embedded double quotes doubled
  }
}

private val goodNameTemplate = Pattern.compile("^\\p{IsLowercase}[\\p{IsLowercase}0-9_]*\$")

internal fun isNotEmpty(array: LongArray?): Boolean {
  return array != null && array.isNotEmpty()
}

/** Size of the array, or 0 when it is null. */
val Array<*>?.length: Int
  get() = this?.size ?: 0

/** Size of the array, or 0 when it is null. */
val LongArray?.length: Int
  get() = this?.size ?: 0

fun String.removeSuffix(c: Char): String {
  val n = this.length
  // An empty string is returned unchanged.
  if (n <= 0 || this[n - 1] != c) {
    return this
  }
  return this.substring(0, n - 1)
}
