/*
 * Supplies Oracle's reserved words and apt-name pattern to the inherited naming logic, as one
 * shared instance.
 */
package com.intellij.database.scripting

import java.util.NavigableSet
import java.util.regex.Pattern

object OraNamingService : AbstractNamingService() {
  /**
   * Matches an upper-case letter followed by upper-case letters, digits, $, # or _.
   */
  private val oracleGoodNamePattern = Pattern.compile("\\p{IsUpper}[\\p{IsUpper}\\d\$#_]*")

  override fun getReservedWords(): NavigableSet<String> {
    return SqlWords.ORACLE_RESERVED_WORDS
  }

  override fun getAptNamePattern(): Pattern {
    return oracleGoodNamePattern
  }
}
