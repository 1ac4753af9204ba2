/*
 * Names MySQL objects: it quotes names in backticks, checks them against the MySQL reserved words
 * and uses the generic mixed-case name pattern.
 */
package com.intellij.database.scripting

import java.util.NavigableSet
import java.util.regex.Pattern

object MysqlNamingService : AbstractNamingService() {
  override fun enquoteName(name: String): String = "`$name`"

  override fun getReservedWords(): NavigableSet<String> = SqlWords.MYSQL_RESERVED_WORDS

  override fun getAptNamePattern(): Pattern = GenericMixedCaseNamingService.getAptNamePattern()
}
