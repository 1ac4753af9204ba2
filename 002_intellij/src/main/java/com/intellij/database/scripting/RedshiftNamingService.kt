package com.intellij.database.scripting

import java.util.NavigableSet
import java.util.regex.Pattern

/**
 * Only the reserved word set is Redshift-specific; the apt name pattern is shared with the generic
 * lower-case naming.
 */
object RedshiftNamingService : AbstractNamingService() {
  override val reservedWords: NavigableSet<String>
    get() = SqlWords.REDSHIFT_RESERVED_WORDS
  override val aptNamePattern: Pattern
    get() = GenericLowerCaseNamingService.aptNamePattern
}
