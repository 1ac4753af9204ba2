package com.intellij.database.scripting

import java.util.NavigableSet
import java.util.regex.Pattern

/**
 * PostgreSQL folds unquoted names to lower case, so only lower-case names that are not reserved
 * words are written bare.
 */
object PostgresNamingService : AbstractNamingService() {
  /**
   * Lookups in this set ignore letter case, as SqlWords builds it.
   */
  override fun getReservedWords(): NavigableSet<String> = SqlWords.POSTGRES_RESERVED_WORDS

  /**
   * Shares the lower-case name pattern, since unquoted names are folded to lower case.
   */
  override fun getAptNamePattern(): Pattern = GenericLowerCaseNamingService.getAptNamePattern()
}
