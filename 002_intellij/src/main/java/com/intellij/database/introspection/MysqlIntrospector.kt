package com.intellij.database.introspection

import com.intellij.database.model.DasArgument
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.TrigEvent

import java.util.regex.Pattern

/**
 * Case-insensitive; group 1 captures the first non-space token after "on update".
 */
private val ON_UPDATE = Pattern.compile("(?i)on update (\\S+)")

/**
 * Sequence identity with start 1 and increment 1; the null arguments are left unset.
 */
private val ourMysqlSequenceIdentity = SequenceIdentity.of(1L, null, 1L, null)

/**
 * Any value other than INSERT or DELETE, including unknown text, maps to UPDATE.
 */
private fun getEvent(manipulation: String): TrigEvent {
  if ("INSERT".equals(manipulation, ignoreCase = true)) {
    return TrigEvent.INSERT
  }
  else if ("DELETE".equals(manipulation, ignoreCase = true)) {
    return TrigEvent.DELETE
  }
  else return TrigEvent.UPDATE
}

/**
 * An unrecognised type yields Kind.NONE rather than failing.
 */
private fun getType(type: String): DasRoutine.Kind {
  if ("FUNCTION".equals(type, ignoreCase = true)) {
    return DasRoutine.Kind.FUNCTION
  }
  else if ("PROCEDURE".equals(type, ignoreCase = true)) {
    return DasRoutine.Kind.PROCEDURE
  }
  else return DasRoutine.Kind.NONE
}

/**
 * Any value other than INOUT or OUT, including empty text, defaults to IN.
 */
internal fun getDirection(mode: String): DasArgument.Direction {
  if ("INOUT".equals(mode, ignoreCase = true)) {
    return DasArgument.Direction.INOUT
  }
  else if ("OUT".equals(mode, ignoreCase = true)) {
    return DasArgument.Direction.OUT
  }
  else return DasArgument.Direction.IN
}

/**
 * Numeric form: 4 gives OUT, 2 gives INOUT, and every other id gives IN.
 */
internal fun getDirection(id: Int): DasArgument.Direction {
  if (id == 4) {
    return DasArgument.Direction.OUT
  }
  else if (id == 2) {
    return DasArgument.Direction.INOUT
  }
  else return DasArgument.Direction.IN
}
