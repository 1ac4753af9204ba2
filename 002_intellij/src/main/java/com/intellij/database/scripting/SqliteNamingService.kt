/*
 * Gives SQLite naming rules by returning the SQLite reserved-word set and delegating the apt-name
 * pattern to GenericMixedCaseNamingService.
 */
package com.intellij.database.scripting

import java.util.NavigableSet
import java.util.regex.Pattern

object SqliteNamingService : AbstractNamingService() {
  override fun getReservedWords(): NavigableSet<String> {
    return SqlWords.SQLITE_RESERVED_WORDS
  }

  override fun getAptNamePattern(): Pattern {
    return GenericMixedCaseNamingService.getAptNamePattern()
  }
}
