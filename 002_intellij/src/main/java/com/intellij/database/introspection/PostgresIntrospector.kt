package com.intellij.database.introspection

import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.postgres.PostgresModMatView
import com.intellij.database.model.postgres.PostgresModSequence
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.scripting.CompositeText
import com.intellij.database.scripting.SimpleCompositeText
import com.intellij.openapi.diagnostic.Logger
import java.math.BigInteger
import java.util.EnumSet
import java.util.TreeSet

private val LOG = Logger.getInstance(PostgresIntrospector::class.java)

private const val REL_MAT_VIEW = 'm'

/**
 * Two or more values go into a TreeSet, so they come out sorted and with duplicates removed.
 */
internal fun parseSmallSetOfLongs(str: String): Set<Long> {
  val list = parseListOfLongs(str)
  return when (list.size) {
    0 -> emptySet()
    1 -> setOf(list.first())
    else -> TreeSet(list)
  }
}

internal fun parseListOfLongs(str: String): List<Long> {
  val i_array = parseArrayOfStrings(str)

  val i_n: Int = i_array.length
  if (i_n == 0) return emptyList()

  val result = ArrayList<Long>(i_n)
  // Blank or non-numeric elements are skipped silently rather than failing the whole parse.
  for (i in i_array) {
    try {
      val s = i.trim()
      if (s.isNotEmpty()) {
        result.add(s.toLong())
      }
    }
    catch (_: NumberFormatException) {
    }
  }
  // Zero or one result is returned as a compact immutable list instead of the presized ArrayList.
  return when (result.size) {
    0 -> emptyList()
    1 -> listOf(result.first())
    else -> result
  }
}

/**
 * Only bits 4, 8 and 16 are read; for example 0x1C gives INSERT, DELETE and UPDATE, and all other
 * bits are dropped.
 */
internal fun makeTrigEvents(bits: Byte): Set<TrigEvent> {
  val eventSet: MutableSet<TrigEvent> = EnumSet.noneOf(TrigEvent::class.java)
  if ((bits.toInt() and 0xff and 4) != 0) eventSet.add(TrigEvent.INSERT)
  if ((bits.toInt() and 0xff and 8) != 0) eventSet.add(TrigEvent.DELETE)
  if ((bits.toInt() and 0xff and 16) != 0) eventSet.add(TrigEvent.UPDATE)
  return eventSet
}

private val SEQUENCE_PARAMS_PATTERN: java.util.regex.Pattern = java.util.regex.Pattern.compile("\\((\\d+),(\\d+),(\\d+),(\\d+),([FfTt])\\)")

private val SEQUENCE_DEFAULT_MAX: BigInteger = BigInteger("9223372036854775807")

/**
 * Expects "(last,min,max,increment,cycled)", for example "(5,1,100,2,t)" gives last 5, increment
 * 2, max 100, cycled true, and min null because 1 is the default.
 */
internal fun assignSequenceParams(sequence: PostgresModSequence, sequenceParams: String) {
  val m = SEQUENCE_PARAMS_PATTERN.matcher(sequenceParams)
  // Any text around the parenthesised group is ignored; only the first match is used.
  if (m.find()) {
    try {
      val last_value: BigInteger? = makeBigInteger(m.group(1), BigInteger.ONE)
      val min_value: BigInteger? = makeBigInteger(m.group(2), BigInteger.ONE)
      val max_value: BigInteger? = makeBigInteger(m.group(3), SEQUENCE_DEFAULT_MAX)
      val increment: BigInteger? = makeBigInteger(m.group(4), BigInteger.ONE)
      val cycled: Boolean = m.group(5).lowercase().contains("t")

      sequence.setSequenceIdentity(SequenceIdentity.of(min_value, last_value, increment, max_value))
      sequence.setCycled(cycled)
    }
    catch (ex: Exception) {
      LOG.info("Unexpected exception when assigning Postgres sequence parameters. The parameters string: " + sequenceParams +
               ". " + "Exception message: " + ex.message, ex)
    }
  }
  else {
    LOG.debug("Unexpected format of the Postgres sequence parameters string: $sequenceParams")
  }
}

/**
 * Returns null when the parsed value equals the given default, so only non-default parameters are
 * stored; a non-numeric string throws NumberFormatException.
 */
private fun makeBigInteger(stringValue: String?, implicitAssumption: BigInteger): BigInteger? {
  if (stringValue == null) return null

  val result = BigInteger(stringValue)

  return if (result == implicitAssumption) null else result
}

internal fun PostgresModMatView.applySourceText(sourceText: String?) {
  if (!sourceText.isNullOrEmpty()) {
    val prefix = "CREATE MATERIALIZED VIEW " + nameToScript(this.name) + " AS "
    var sourceText = sourceText.trim()
    // One trailing semicolon is dropped and a newline is added, so the text ends the same way
    // whatever the input had.
    sourceText = sourceText.removeSuffix(';') + "\n"
    this.setSourceText(
      SimpleCompositeText(
        prefix, CompositeText.Kind.FIXED_TEXT, sourceText, CompositeText.Kind.ORIGINAL_TEXT
      )
    )
  }
  else {
    setSourceText(null)
  }
}

/**
 * Any character other than r, c, n or d, including an unknown one, maps to no_action.
 */
internal fun cascadeRule(c: Char): CascadeRule {
  when (c) {
    'r' -> return CascadeRule.restrict
    'c' -> return CascadeRule.cascade
    'n' -> return CascadeRule.set_null
    'd' -> return CascadeRule.set_default
    else -> return CascadeRule.no_action
  }
}

internal fun String.unquoteSingleName(): String {
  val n = this.length
  // Only a name wrapped in double quotes is unquoted, and doubled quotes inside become single
  // ones; for example "a""b" gives a"b.
  if (n >= 2 && this[0] == '\"' && this[n - 1] == '\"') {
    val cut = this.substring(1, n - 1)

    return cut.replace("\"\"", "\"")
  }
  return this
}
