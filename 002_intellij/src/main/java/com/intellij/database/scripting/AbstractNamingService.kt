/*
 * Renders names for scripts: a name that matches the subclass's pattern and is not a reserved word
 * is used as is, and any other name is quoted.
 */
package com.intellij.database.scripting

import java.util.Collections
import java.util.NavigableSet
import java.util.regex.Pattern

abstract class AbstractNamingService : NamingService {
  open fun getReservedWords(): NavigableSet<String> = Collections.emptyNavigableSet()

  abstract fun getAptNamePattern(): Pattern

  override fun nameToScript(name: String): String {
    return if (name.matches(getAptNamePattern()) && !getReservedWords().contains(name)) name else enquoteName(name)
  }

  open fun enquoteName(name: String): String = buildString {
    val q = '"'.toInt().toChar()
    // Embedded double quotes are doubled, so a"b becomes "a""b".
    append(q).append(name.replace("$q", "$q$q")).append(q)
  }
}
