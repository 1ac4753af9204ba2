package com.intellij.database.scripting

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicArrangedElement
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.util.NumbersFun

import java.util.Date
import java.util.regex.Pattern

const val __0__: Short = 0

/**
 * Builds the key from the root down, so every ancestor's segment comes first. Tab sorts below
 * printable characters, so a parent's key sorts before its children's keys.
 */
fun combineScriptingPreliminaryOrderRecursively(element: BasicElement, b: StringBuilder) {
  val parent = element.dbParent
  if (parent != null) {
    combineScriptingPreliminaryOrderRecursively(parent, b)
    b.append('\t')
  }
  b.append(element.kind.orderString()).append('.').append(element.scriptingMateOrder())
}

/**
 * Purpose: to be used for sorting during scripting procedure only.
 * It may have same results with different input objects, e.g. for surrogate names.
 *
 * @return
 * * if it starts with '!', then sequentially following bytes must be treated as timestamp (date &amp; time),
 * * if it starts with '#', then sequentially following bytes must be treated as id,
 * * if it starts with 'N!' or 'N?', then sequentially following bytes must be treated as resolved name and 'N?' is used for surrogate
 * names, while 'N!' for explicit names,
 * * if it starts with '{', then sequentially following bytes must be treated as mate hashCode.
 */
fun BasicElement.scriptingMateOrder(): String = when {
  // root
  this is BasicRoot -> ""
  // positioned
  (this is BasicArrangedElement) && this.position != 0.toShort() -> this.position.toFixedOrderString()
  // non-empty timestamp
  this is BasicIdentifiedElement && this.createdTimestamp != null -> "!" + this.createdTimestamp!!.toOrderString()
  // The modified timestamp is used only when the created timestamp is null.
  this is BasicIdentifiedElement && this.modifiedTimestamp != null -> "!" + this.modifiedTimestamp!!.toOrderString()
  // known id
  this is BasicIdentifiedElement && this.objectId != Long.MIN_VALUE -> "#" + this.objectId.toOrderString()

  // resolved name
  this is BasicNamedElement && this.realName != null ->
    (if (this.isNameSurrogate) "N?." else "N!.") + this.realName

  else -> "{" + this.hashCode() + "}" // Int :(
}

private fun Date.toOrderString(): String = time.toOrderString()

/**
 * Keeps numeric order under string comparison. A positive value is prefixed by a letter for its
 * digit count (7 -> "A7", 42 -> "B42"), so longer numbers sort later. '-' sorts below '0', so
 * negatives come first.
 */
private fun Int.toOrderString(): String = when {
  this == 0 -> "0"
  this > 0 -> "${'A' + toString().length - 1}$this"
  // A longer negative gets a smaller indicator, and each digit d becomes 'Z' - d, so larger
  // magnitudes sort earlier: -42 -> "-XVX" sorts before -5 -> "-YU".
  this < 0 -> StringBuilder(14).append(-this).let { sb ->
    ('Z' - sb.length).let { indicator ->
      for (i in sb.indices) {
        sb[i] = 'Z' - (sb[i] - '0')
      }
      // '-', 'Z' - length, [complemented digits...]
      sb.insert(0, '-')
      sb.insert(1, indicator)
      sb.toString()
    }
  }
  else -> ""
}

fun Long.toOrderString(): String = when {
  this == 0L -> "0"
  this > 0 -> "${'A' + toString().length - 1}$this"
  // Handled before negation, because negating Long.MIN_VALUE overflows back to itself.
  this == Long.MIN_VALUE -> "[NO_ID]"
  this < 0 -> StringBuilder(24).append(-this).let { sb ->
    ('Z' - sb.length).let { indicator ->
      for (i in sb.indices) {
        sb[i] = 'Z' - (sb[i] - '0')
      }
      // '-', 'Z' - length, [complemented digits...]
      sb.insert(0, '-')
      sb.insert(1, indicator)
      sb.toString()
    }
  }
  else -> ""
}

/**
 * Kinds outside 1..9999 become "ZZZZ", which sorts after every four-digit code.
 */
fun ObjectKind.orderString(): String = if (1 > this.order || 9999 < this.order) "ZZZZ" else NumbersFun.toFixString(this.order, 4)

/**
 * The receiver is expected in range [0; Short.MAX_VALUE].
 * @return
 * resulting fixed order string satisfies fundamental statement
 * <pre>order1.toFixedOrderString().compareTo(order2.toFixedOrderString()) <&#61; 0 ~ order1 <&#61; order2</pre>
 */
fun Short.toFixedOrderString(): String = when {
  // Pads to five digits, enough for Short.MAX_VALUE: 42 -> "00042".
  this < 0 -> "-X"
  else -> {
    this.toString().let { sb ->
      "00000".substring(sb.length, 5) + sb
    }
  }
}

fun makeTriggerEventString(trigger: BasicTrigger): String {
  val table = trigger.table
  val turn = trigger.turn
  val events = trigger.events
  val on_insert = (TrigEvent.INSERT in events)
  val on_update = (TrigEvent.UPDATE in events)
  val on_delete = (TrigEvent.DELETE in events)
  val table_columns_count = table?.columns?.size() ?: 0
  val column_names = trigger.colNames
  // The column list is added only when it names some but not all columns. With no table the range
  // 1..-1 is empty, so no columns are listed.
  val on_update_of_columns = (on_update && column_names.size in 1..table_columns_count - 1)
  // Row and statement triggers give the same prefix.
  var ev = when (turn) {
    TrigTurn.BEFORE_STMT -> "before "
    TrigTurn.AFTER_STMT -> "after "
    TrigTurn.BEFORE_ROW -> "before "
    TrigTurn.AFTER_ROW -> "after "
    TrigTurn.INSTEAD_OF -> "instead of "
    else -> "???"
  }
  if (on_insert) {
    ev += "insert"
  }
  if (on_insert && on_update) {
    ev += " or "
  }
  if (on_update) {
    ev += "update"
  }
  if (on_update_of_columns) {
    ev += " of " + column_names.joinToString(",")
  }
  // Example: insert and delete give "insert or delete". With no events only the timing prefix is
  // returned.
  if ((on_insert || on_update) && on_delete) {
    ev += " or "
  }
  if (on_delete) {
    ev += "delete"
  }
  return ev
}

fun CharSequence.removeHeadingEmptyLines(): CharSequence {
  val matcher = HeadingEmptyLinesPattern.matcher(this)
  if (matcher.find()) {
    return this.subSequence(matcher.group(0).length, this.length)
  } else {
    return this
  }
}

/**
 * Greedy \s* backtracks to the last newline before the first non-blank character. So "\n  \n  x"
 * becomes "  x", keeping the first line's indentation.
 */
private val HeadingEmptyLinesPattern: Pattern = Pattern.compile("^(\\s*\\n)+", Pattern.DOTALL)

fun getHeadingEmptyLinesPattern(): Pattern {
  return HeadingEmptyLinesPattern
}

fun abort(): Nothing = throw AbortException()

/**
 * Null never matches, and the whole sequence must match.
 */
fun CharSequence?.matches(pattern: Pattern): Boolean = this != null && pattern.matcher(this).matches()

/**
 * A single argument is returned as is, even if null. Otherwise nulls are skipped, and the result
 * is null if nothing remains.
 */
fun phrase(vararg words: String?): String? {
  val size = words.size
  if (size == 0) {
    return null
  } else if (size == 1) {
    return words[0]
  } else {
    val b = StringBuilder()
    words.forEach { word ->
      if (word != null) {
        if (b.isNotEmpty()) {
          b.append(' ')
        }
        b.append(word)
      }
    }
    return if (b.isNotEmpty()) b.toString() else null
  }
}

/**
 * Empty strings count as absent, so two empty strings give null.
 */
fun String?.concatWithSpace(that: String?): String? {
  val y1 = !(this.isNullOrEmpty())
  val y2 = !(that.isNullOrEmpty())
  return when {
    y1 && y2 -> "$this $that"
    y1 -> this
    y2 -> that
    else -> null
  }
}

fun String?.concatIfNotNull(that: String?): String? {
  return if (this != null && that != null) "$this$that" else null
}
